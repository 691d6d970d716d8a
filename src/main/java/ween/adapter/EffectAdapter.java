/*
 * Supplies a list widget with one thumbnail per entry of effectIds, a no_effect image first and
 * then the numbered effect thumbnails. Each getView call builds a fresh ImageView and hands it,
 * with that entry's drawable id, to a chain of calls on t.
 */
package ween.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.c.a.t;

import ween.photo.editor.photoshapeeditor.R;

public class EffectAdapter extends BaseAdapter {

	private Context context;
	private final int[] effectIds = {
			R.drawable.no_effect,
			R.drawable.thumb_effect_1,
			R.drawable.thumb_effect_2,
			R.drawable.thumb_effect_3,
			R.drawable.thumb_effect_4,
			R.drawable.thumb_effect_5,
			R.drawable.thumb_effect_6,
			R.drawable.thumb_effect_7,
			R.drawable.thumb_effect_8,
			R.drawable.thumb_effect_9,
			R.drawable.thumb_effect_10,
			R.drawable.thumb_effect_11,
			R.drawable.thumb_effect_12,
			R.drawable.thumb_effect_13,
			R.drawable.thumb_effect_14,
			R.drawable.thumb_effect_15,
			R.drawable.thumb_effect_16,
			R.drawable.thumb_effect_17,
			R.drawable.thumb_effect_18,
			R.drawable.thumb_effect_19,
			R.drawable.thumb_effect_20,
			R.drawable.thumb_effect_21,
			R.drawable.thumb_effect_22,
			R.drawable.thumb_effect_23,
			R.drawable.thumb_effect_24,
			R.drawable.thumb_effect_25,
	};
	
	public EffectAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return effectIds.length;
	}

	@Override
	public Object getItem(int i) {
		// Items carry no payload and every id is 0, so a click listener can tell entries apart
		// only by the position it receives.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View v, ViewGroup vg) {
		ImageView imageView = new ImageView(context);
		// v is never reused, so each call allocates a new ImageView; effectIds[i], the numbers 120
		// and 120 and icon_loading go into the chain with it.
		t.a(context).a(effectIds[i]).a(120, 120).a(R.drawable.icon_loading).a(imageView);
		return imageView;
	}

}
