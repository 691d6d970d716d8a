/*
 * Renders a shaped overlay by composing it in an off-screen ARGB bitmap and then copying that
 * bitmap onto the view. Each onDraw first fills the whole buffer with a solid color or a tiled
 * texture. It then cuts the shape: either a transparent rounded rectangle or circle is cleared out
 * of the fill, or a mask drawable keeps the fill only where the mask is opaque. The setters store
 * a value and call invalidate, so the next onDraw applies it. The buffer and canvas built in the
 * constructor are reused by every pass.
 */
package ween.effects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import ween.photo.editor.photoshapeeditor.R;

/**
 * DrawAllocation is suppressed because onDraw decodes bitmaps and creates rectangles on each pass.
 * ViewConstructor is suppressed because the only constructor needs width and height, so the view
 * cannot be inflated from layout XML.
 */
@SuppressLint({ "DrawAllocation", "ViewConstructor" })
public class MaskView extends View {
	
	private Bitmap buffer;
	private Canvas canvas;
	private Paint clearPaint, colorPaint;
	private Paint maskPaint, alphaPaint;
	private int width, height;
	private int thickness = 10;
	private int roundness = 0;
	private int circleRadius = 0;
	private int opacity = 255;
	private int maskPos = 0;
	
	public MaskView(Context context, int width, int height) {
		super(context);
		
		this.height = height;
		this.width = width;
		clearPaint = new Paint();
		alphaPaint = new Paint();
		colorPaint = new Paint();
		maskPaint = new Paint();
		
		clearPaint.setAntiAlias(true);
		colorPaint.setAntiAlias(true);
		maskPaint.setAntiAlias(true);
		maskPaint.setFilterBitmap(false);
		alphaPaint.setAlpha(opacity);
		colorPaint.setColor(rectColor);
		
		// By default the circle spans the width: a 400-pixel-wide view gets radius 200.
		circleRadius = width / 2;
		
		buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// CLEAR makes any shape drawn with clearPaint fully transparent in the buffer. DST_IN
		// keeps each buffer pixel scaled by the mask's alpha at that spot and drops it where the
		// mask is transparent.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas = new Canvas(buffer);
	}

	@Override
	protected void onDraw(Canvas viewCanvas) {
		super.onDraw(viewCanvas);
		// The fill is redrawn on every pass because the last cut left cleared or masked-away
		// pixels in the reused buffer; without it, old holes would remain after the shape changes.
		if (rectBitmapPos == 0) {
			colorPaint.setColor(rectColor);
			canvas.drawRect(0, 0, width, height, colorPaint);
		} else {
			// Tile the chosen texture over the whole buffer
			Bitmap textureBitmap = BitmapFactory.decodeResource(getResources(), textureIds[rectBitmapPos - 1]);
			// Tile counts use integer division and the loops run to them inclusively, so a partial
			// tile covers the remainder. Example: width 500 with 200-pixel tiles gives x = 2, so
			// tiles land at 0, 200 and 400, and the last is cut off at 500.
			int x = width / textureBitmap.getWidth();
			int y = height / textureBitmap.getHeight();
			for (int i = 0; i <= y; i++) {
				for (int j = 0; j <= x; j++) {
					canvas.drawBitmap(textureBitmap, j * textureBitmap.getWidth() , i * textureBitmap.getHeight() , null);
				}
			}
		}
		
		if (maskPos == 0) {
			// Clears the inside of the fill and leaves a frame thickness pixels wide with corner
			// radius roundness. Example: a 400 by 400 view with thickness 10 clears from 10,10 to
			// 390,390.
			canvas.drawRoundRect(new RectF(new Rect(thickness, thickness, width - thickness, height - thickness)), roundness, roundness, clearPaint);
		} else if (maskPos == 1) {	
			canvas.drawCircle(width/2, height/2, circleRadius, clearPaint);
		} else {			
			// maskPos 0 and 1 are the two drawn shapes, so maskIds starts at maskPos 2. A maskPos
			// above maskIds.length + 1 throws ArrayIndexOutOfBoundsException here.
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), maskIds[maskPos - 2]);
			// The mask is scaled to width by width, so on a view taller than it is wide the DST_IN
			// pass touches only the top square, and the fill below it stays.
			bmp = Bitmap.createScaledBitmap(bmp, width, width, false);
			canvas.drawBitmap(bmp, 0, 0, maskPaint);
		}
        // alphaPaint carries opacity, so the whole composed overlay fades at once rather than
        // layer by layer.
        viewCanvas.drawBitmap(buffer, 0, 0, alphaPaint);		
	}
	
	public void setCircleRadius(int circleRadius) {
		this.circleRadius = circleRadius;
		invalidate();
	}
	
	public void setMaskBitmapPos(int maskPos) {
		this.maskPos = maskPos;
		invalidate();
	}
	
	// Paint.setAlpha takes 0 for invisible up to 255 for opaque; 255 is the starting value.
	public void setOpacity(int opacity) {
		this.opacity = opacity;
		alphaPaint.setAlpha(this.opacity);
		invalidate();
	}	
	
	public void setProgressRoundness(int roundness) {
		this.roundness = roundness;
		invalidate();
	}
	
	public void setProgressThickness(int thickness) {
		this.thickness = thickness;
		invalidate();
	}
	
	// Declared after the constructor, but instance initializers run before the constructor body,
	// so the constructor already sees Color.WHITE.
	private int rectColor = Color.WHITE;
	
	public void setRectColor(int rectColor) {
		this.rectColor = rectColor;
		invalidate();
	}
	
	private int rectBitmapPos = 0;
	
	// 0 selects the solid rectColor fill; 1 to textureIds.length selects textureIds[rectBitmapPos
	// - 1].
	public void setRectBitmapPos(int rectBitmapPos) {
		this.rectBitmapPos = rectBitmapPos;
		invalidate();
	}
	
	private final int[] textureIds = {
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
	
	int[] maskIds = {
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
}
