/*
 * Lists shape thumbnails for a list widget: a rectangle, a circle, then the shaped and mask
 * drawables. Positions 0 and 1 match MaskView's rounded-rectangle and circle cases. From position
 * 2 upward, position p shows the drawable that MaskView draws for maskPos p. getView wraps each
 * entry in a new ImageView that is passed to a chain of calls on t.
 */
package ween.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.c.a.t;

import ween.photo.editor.photoshapeeditor.R;

public class ShapeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must stay in step with MaskView.maskIds, which lacks the first two entries. Adding or
	 * removing a shaped or mask entry in only one of the two lists shifts every later thumbnail
	 * against the shape actually drawn. Example: position 2 here is shaped_1, and MaskView with
	 * maskPos 2 reads maskIds[0], which is also shaped_1.
	 */
	private int[] thumbIds = {
			R.drawable.thumb_shape_rect,
			R.drawable.thumb_shape_circle,
			R.drawable.shaped_1,
			R.drawable.shaped_2,
			R.drawable.shaped_3,
			R.drawable.shaped_4,
			R.drawable.shaped_5,
			R.drawable.shaped_6,
			R.drawable.shaped_7,
			R.drawable.shaped_8,
			R.drawable.shaped_9,
			R.drawable.shaped_10,
			R.drawable.shaped_11,
			R.drawable.shaped_12,
			R.drawable.shaped_13,
			R.drawable.shaped_14,
			R.drawable.shaped_15,
			R.drawable.shaped_16,
			R.drawable.shaped_17,
			R.drawable.shaped_18,
			R.drawable.shaped_19,
			R.drawable.shaped_20,
			R.drawable.shaped_21,
			R.drawable.shaped_22,
			R.drawable.shaped_23,
			R.drawable.shaped_24,
			R.drawable.shaped_25,
			R.drawable.shaped_26,
			R.drawable.shaped_27,
			R.drawable.shaped_28,
			R.drawable.shaped_29,
			R.drawable.shaped_30,
			R.drawable.shaped_31,
			R.drawable.shaped_32,
			R.drawable.shaped_33,
			
			R.drawable.mask_01,
			R.drawable.mask_02,
			R.drawable.mask_03,
			R.drawable.mask_04,
			R.drawable.mask_05,
			R.drawable.mask_06,
			R.drawable.mask_07,
			R.drawable.mask_08,
			R.drawable.mask_09,
			R.drawable.mask_10,
			R.drawable.mask_11,
			R.drawable.mask_14,
			R.drawable.mask_15,
			R.drawable.mask_16,
			R.drawable.mask_18,
			R.drawable.mask_19,
			R.drawable.mask_20,
			R.drawable.mask_21,
			R.drawable.mask_22,
			R.drawable.mask_23,
			R.drawable.mask_24,    
			R.drawable.mask_25,
			R.drawable.mask_26,
			R.drawable.mask_27,
			R.drawable.mask_28,
			R.drawable.mask_29,
			R.drawable.mask_30,
			R.drawable.mask_31,
			R.drawable.mask_32,
			R.drawable.mask_33,
			R.drawable.mask_34,
			R.drawable.mask_36,
			R.drawable.mask_37,
			R.drawable.mask_38,
			R.drawable.mask_39,
			R.drawable.mask_40,
			R.drawable.mask_41,
			R.drawable.mask_42,
			R.drawable.mask_43,
			R.drawable.mask_44,
			R.drawable.mask_45,
			R.drawable.mask_46,
			R.drawable.mask_47,
			R.drawable.mask_48,
			R.drawable.mask_49,
			R.drawable.mask_50,		
			R.drawable.mask_51,
			R.drawable.mask_52,
			R.drawable.mask_53,
			R.drawable.mask_54,
			R.drawable.mask_55,
			R.drawable.mask_56,
			R.drawable.mask_57,
			R.drawable.mask_58,
			R.drawable.mask_59,
			R.drawable.mask_60,
			R.drawable.mask_61,
			R.drawable.mask_62,
			R.drawable.mask_63,
			R.drawable.mask_64,
			R.drawable.mask_65,
			R.drawable.mask_66,
			R.drawable.mask_67,
			R.drawable.mask_68,
			R.drawable.mask_69,
			R.drawable.mask_71,
			R.drawable.mask_72,
			R.drawable.mask_73,
			R.drawable.mask_74,
			R.drawable.mask_75,
			R.drawable.mask_76,
			R.drawable.mask_77,
			R.drawable.mask_78,
			R.drawable.mask_79,
			R.drawable.mask_80,
			R.drawable.mask_81,
			R.drawable.mask_82,
			R.drawable.mask_83,
			R.drawable.mask_84,
			R.drawable.mask_85,
			R.drawable.mask_86,
			R.drawable.mask_87,
			R.drawable.mask_89,
			R.drawable.mask_90,
			R.drawable.mask_91,
			R.drawable.mask_92,
			R.drawable.mask_93,
			R.drawable.mask_94,
			R.drawable.mask_95,
			R.drawable.mask_96,
			R.drawable.mask_97,
			R.drawable.mask_98,
			R.drawable.mask_99,
			R.drawable.mask_100,
			R.drawable.mask_101,
			R.drawable.mask_102,
			R.drawable.mask_103,
			
	};
	
	public ShapeAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return thumbIds.length;
	}

	@Override
	public Object getItem(int i) {
		// Item and id are both the position itself, so either equals the maskPos value that draws
		// the same shape.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup vg) {
		ImageView imageView = new ImageView(context);
		// v is not reused; each call builds a new ImageView and passes it, with thumbIds[i], the
		// size 120 by 120 and icon_loading, into the chain on t. A position outside 0 to
		// getCount() - 1 throws ArrayIndexOutOfBoundsException.
		t.a(context).a(thumbIds[i]).a(120, 120).a(R.drawable.icon_loading).a(imageView);
		return imageView;
	}

}
