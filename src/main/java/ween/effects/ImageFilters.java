/*
 * Every public preset builds a PixelRule lambda and hands it to map, which copies the source's
 * pixels out, puts each one's channels into a shared three-slot array, lets the rule rewrite them,
 * clamps them and packs them back with the pixel's own alpha. Presets that need the whole picture
 * do that work before calling map: applyGlow reads a blurred copy in step with map's loop, and
 * applyNormal first scans each channel's range. The class holds no fields, so one instance serves
 * any number of calls.
 */
package ween.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The filter presets behind the filter gallery. Each returns a new bitmap of the source's size,
 * worked out pixel by pixel, and leaves the source untouched. Alpha is kept as it is.
 */
public class ImageFilters {

	/** Maps one pixel's red, green and blue to new values, clamped to 0..255 afterwards. */
	private interface PixelRule {
		/**
		 * Rules rewrite the array in place, and a slot they leave alone keeps its input value;
		 * results outside 0..255 are fine because map clamps them.
		 */
		void apply(int[] rgb);
	}

	private static int[] pixels(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	private static Bitmap map(Bitmap source, PixelRule rule) {
		int[] pixels = pixels(source);
		int[] rgb = new int[3];
		for (int i = 0; i < pixels.length; i++) {
			rgb[0] = Color.red(pixels[i]);
			rgb[1] = Color.green(pixels[i]);
			rgb[2] = Color.blue(pixels[i]);
			rule.apply(rgb);
			pixels[i] = Color.argb(Color.alpha(pixels[i]), clamp(rgb[0]), clamp(rgb[1]), clamp(rgb[2]));
		}
		// The result is always ARGB_8888, whatever the source's config, and it is built from a
		// copied pixel array, so the source is never written.
		return Bitmap.createBitmap(pixels, source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
	}

	private static int clamp(int value) {
		return value < 0 ? 0 : value > 255 ? 255 : value;
	}

	private static int grey(int[] rgb) {
		// The weights sum to 1, so the result stays in 0..255; for (100, 200, 60) it is 30 + 118 +
		// 6.6, truncated to 154.
		return (int) (0.3 * rgb[0] + 0.59 * rgb[1] + 0.11 * rgb[2]);
	}

	/** A grey level mixed with the depth-weighted colour: channel = grey + depth * weight. */
	public Bitmap applyColorToning(Bitmap source, final int depth, final double red, final double green,
			final double blue) {
		return map(source, rgb -> {
			int grey = grey(rgb);
			rgb[0] = (int) (grey + depth * red);
			rgb[1] = (int) (grey + depth * green);
			rgb[2] = (int) (grey + depth * blue);
		});
	}

	/** Shades the picture in the colour given: each pixel's grey level in that colour's channels. */
	public Bitmap applyShading(Bitmap source, final int color) {
		return map(source, rgb -> {
			int grey = grey(rgb);
			rgb[0] = grey * Color.red(color) / 255;
			rgb[1] = grey * Color.green(color) / 255;
			rgb[2] = grey * Color.blue(color) / 255;
		});
	}

	/**
	 * Brightens each pixel by a blurred copy of the picture, screened over it with the given
	 * strength out of 255. The blur is a 3x3 box through ConvolutionKernel.
	 */
	public Bitmap applyGlow(Bitmap source, final int strength) {
		ConvolutionKernel kernel = new ConvolutionKernel(3);
		kernel.fill(1);
		kernel.divisor = 9;
		// The blurred copy must match the source's size, because the index walks it pixel for
		// pixel alongside map.
		final int[] glow = pixels(ConvolutionKernel.convolve(source, kernel));
		final int[] index = {0};
		return map(source, rgb -> {
			int blur = glow[index[0]++];
			int[] light = {Color.red(blur), Color.green(blur), Color.blue(blur)};
			for (int c = 0; c < 3; c++) {
				// Screen blend scaled by strength: channel 100, blur 101 and strength 100 give 155
				// * 101 / 255 = 61, then 61 * 100 / 255 = 23, so 123. A blurred pixel of 0 adds
				// nothing.
				rgb[c] += (255 - rgb[c]) * light[c] / 255 * strength / 255;
			}
		});
	}

	/** Raises one channel (1 red, 2 green, 3 blue) by the percent given. */
	public Bitmap applyBoost(Bitmap source, final int channel, final double percent) {
		// channel must be 1 to 3. Boosting 200 by 30 percent gives 260, which map clamps to 255.
		return map(source, rgb -> rgb[channel - 1] = (int) (rgb[channel - 1] * (1 + percent / 100)));
	}

	/** Raises every channel by the level given. */
	public Bitmap applyLevel(Bitmap source, final int level) {
		return map(source, rgb -> {
			for (int c = 0; c < 3; c++) {
				rgb[c] += level;
			}
		});
	}

	/** Keeps each channel in proportion to the given value out of 255. */
	public Bitmap applyColorFilter(Bitmap source, final int red, final int green, final int blue) {
		return map(source, rgb -> {
			rgb[0] = rgb[0] * red / 255;
			rgb[1] = rgb[1] * green / 255;
			rgb[2] = rgb[2] * blue / 255;
		});
	}

	/** Turns the colour wheel: red takes green's value, green blue's and blue red's. */
	public Bitmap applyAcid(Bitmap source) {
		return map(source, rgb -> {
			int red = rgb[0];
			rgb[0] = rgb[1];
			rgb[1] = rgb[2];
			rgb[2] = red;
		});
	}

	/** Lifts each channel toward white by the given amount out of 255. */
	public Bitmap applyHaze(Bitmap source, final double amount) {
		return map(source, rgb -> {
			for (int c = 0; c < 3; c++) {
				rgb[c] += (int) ((255 - rgb[c]) * amount / 255);
			}
		});
	}

	public Bitmap boostRgb(Bitmap source) {
		return map(source, rgb -> {
			for (int c = 0; c < 3; c++) {
				// Integer maths: 200 becomes 240, while 250 becomes 300 and is clamped to 255.
				rgb[c] = rgb[c] * 6 / 5;
			}
		});
	}

	public Bitmap boostRed(Bitmap source) {
		return applyBoost(source, 1, 20);
	}

	public Bitmap boostGreen(Bitmap source) {
		return applyBoost(source, 2, 20);
	}

	public Bitmap boostBlue(Bitmap source) {
		return applyBoost(source, 3, 20);
	}

	public Bitmap boostGreenStrong(Bitmap source) {
		return applyBoost(source, 2, 60);
	}

	public Bitmap boostBlueStrong(Bitmap source) {
		return applyBoost(source, 3, 100);
	}

	/** A warm, rosy tint: red up, blue down, green lifted a little toward red. */
	public Bitmap applyBonita(Bitmap source) {
		return map(source, rgb -> {
			// Green is worked out first, while red is still unchanged: (100, 200, 60) becomes
			// green (600 + 100) / 4 = 175, red 120 and blue 54.
			rgb[1] = (rgb[1] * 3 + rgb[0]) / 4;
			rgb[0] = rgb[0] * 11 / 10 + 10;
			rgb[2] = rgb[2] * 9 / 10;
		});
	}

	/** Normalises the picture: each channel is stretched from its own lowest to highest value to 0..255. */
	public Bitmap applyNormal(Bitmap source) {
		final int[] low = {255, 255, 255};
		final int[] high = {0, 0, 0};
		for (int pixel : pixels(source)) {
			int[] rgb = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
			for (int c = 0; c < 3; c++) {
				low[c] = Math.min(low[c], rgb[c]);
				high[c] = Math.max(high[c], rgb[c]);
			}
		}
		return map(source, rgb -> {
			for (int c = 0; c < 3; c++) {
				// A channel that holds one value throughout is left as it is, which also keeps the
				// division away from zero. Otherwise, with red spanning 40 to 200, a red of 120
				// maps to 80 * 255 / 160 = 127.
				if (high[c] > low[c]) {
					rgb[c] = (rgb[c] - low[c]) * 255 / (high[c] - low[c]);
				}
			}
		});
	}
}
