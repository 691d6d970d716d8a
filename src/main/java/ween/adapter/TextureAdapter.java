/*
 * Lists background choices for a list widget: a color-border button first, then fifty textures.
 * Position 0 matches MaskView's solid-color case. From position 1 upward, position p shows texture
 * p, the same drawable MaskView tiles for rectBitmapPos p. Each getView call makes a new
 * ImageView, which is handed with the drawable id to a chain of calls on t.
 */
package ween.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.c.a.t;

import ween.photo.editor.photoshapeeditor.R;

public class TextureAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Entry 0 is the only item that is not a texture. The rest must keep the order of
	 * MaskView.textureIds, which has no such leading entry and is read at rectBitmapPos - 1.
	 * Example: position 3 here is texture3, and rectBitmapPos 3 reads textureIds[2], which is also
	 * texture3.
	 */
	private final int[] textureIds = {
			R.drawable.btn_color_borders,
			R.drawable.texture1,
			R.drawable.texture2,
			R.drawable.texture3,
			R.drawable.texture4,
			R.drawable.texture5,
			R.drawable.texture6,
			R.drawable.texture7,
			R.drawable.texture8,
			R.drawable.texture9,
			R.drawable.texture10,
			R.drawable.texture11,
			R.drawable.texture12,
			R.drawable.texture13,
			R.drawable.texture14,
			R.drawable.texture15,
			R.drawable.texture16,
			R.drawable.texture17,
			R.drawable.texture18,
			R.drawable.texture19,
			R.drawable.texture20,
			R.drawable.texture21,
			R.drawable.texture22,
			R.drawable.texture23,
			R.drawable.texture24,
			R.drawable.texture25,
			R.drawable.texture26,
			R.drawable.texture27,
			R.drawable.texture28,
			R.drawable.texture29,
			R.drawable.texture30,
			R.drawable.texture31,
			R.drawable.texture32,
			R.drawable.texture33,
			R.drawable.texture34,
			R.drawable.texture35,
			R.drawable.texture36,
			R.drawable.texture37,
			R.drawable.texture38,
			R.drawable.texture39,
			R.drawable.texture40,
			R.drawable.texture41,
			R.drawable.texture42,
			R.drawable.texture43,
			R.drawable.texture44,
			R.drawable.texture45,
			R.drawable.texture46,
			R.drawable.texture47,
			R.drawable.texture48,
			R.drawable.texture49,
			R.drawable.texture50,
			
	};
	
	public TextureAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return textureIds.length;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View v, ViewGroup vg) {
		ImageView imageView = new ImageView(context);
		t.a(context).a(textureIds[i]).a(120, 120).a(R.drawable.icon_loading).a(imageView);
		return imageView;
	}

}
