/*
 * Shows 28 previews of one source bitmap. Position i is passed as the second argument to
 * FilterApplier.apply, and the returned bitmap fills a 120 by 120 cell, cropped to fit.
 */
package ween.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import ween.effects.FilterApplier;

public class GalleryBitmapAdapter extends BaseAdapter {

	private Context context;
	private Bitmap bitmap;
	
	public GalleryBitmapAdapter(Context context, Bitmap bitmap) {
		super();
		this.context = context;
		this.bitmap = bitmap;
	}

	@Override
	public int getCount() {
		return 28;
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup vg) {
		Gallery.LayoutParams params = new Gallery.LayoutParams(120, 120);
		ImageView imageView = new ImageView(context);
		// The filter runs again on every getView call, including each rebind while the gallery
		// scrolls, because nothing is cached and v is ignored.
		imageView.setImageBitmap(new FilterApplier().apply(bitmap, i));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(params);
		return imageView;
	}

}
