/*
 * Holds a weight matrix with a divisor and an offset, and convolves a bitmap with it through
 * getPixel and setPixel into a new bitmap of the same size and config. Callers set weights with
 * fill or setMatrix, adjust divisor and offset, then pass the kernel to the static convolve.
 */
package ween.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ConvolutionKernel {

	public double[][] matrix;
	public double divisor = 1.0;
	public double offset = 1.0;

	/**
	 * size must be at least 3, because fill, setMatrix and convolve always index entries 0 to 2 in
	 * both dimensions.
	 */
	public ConvolutionKernel(int size) {
		matrix = new double[size][size];
	}
	
	public void fill(double value) {
		for (int x = 0; x < 3; x++) {
			for (int y = 0; y < 3; y++) {
				matrix[x][y] = value;
			}
		}
	}
	
	public void setMatrix(double[][] matrix) {
		for (int x = 0; x < 3; x++) {
			for (int y = 0; y < 3; y++) {
				this.matrix[x][y] = matrix[x][y];
			}
		}
	}

	// Applies the 3x3 kernel to every pixel that has a full neighbourhood.
	public static Bitmap convolve(Bitmap originalBitmap, ConvolutionKernel kernel) {
		int width = originalBitmap.getWidth();
		int height = originalBitmap.getHeight();
		Bitmap resultBitmap = Bitmap.createBitmap(width, height,
				originalBitmap.getConfig());
		int densitymatrix[][] = new int[3][3];
		
		for (int y = 0; y < height - 2; y++) {
			for (int x = 0; x < width - 2; x++) {
				
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < 3; j++) {
						densitymatrix[i][j] = originalBitmap.getPixel(x + i, y + j);
					}
				}	

				int red = 0;
				int green = 0;
				int blue = 0;
				int alpha = Color.alpha(densitymatrix[1][1]);
				int R = 0, G = 0, B = 0;

				for (int v = 0; v < 3; v++) {
					for (int u = 0; u < 3; u++) {
						
						// R, G and B are ints, so each compound addition truncates the running sum
						// back to a whole number.
						R += Color.red(densitymatrix[v][u]) * kernel.matrix[v][u];
						G += Color.green(densitymatrix[v][u]) * kernel.matrix[v][u];
						B += Color.blue(densitymatrix[v][u]) * kernel.matrix[v][u];
					}
				}

				// Example with fill(1.0), divisor 9 and the default offset 1.0: nine red values of
				// 90 sum to 810, and 810 / 9 + 1 = 91. A divisor of 0 gives an infinite or NaN
				// quotient, which the int cast and the clamp turn into 255 or 0.
				red = (int) (R / kernel.divisor + kernel.offset);
				if (red < 0) {
					red = 0;
				} else if (red > 255) {
					red = 255;
				}
				
				green = (int) (G / kernel.divisor + kernel.offset);
				if (green < 0) {
					green = 0;
				} else if (green > 255) {
					green = 255;
				}

				blue = (int) (B / kernel.divisor + kernel.offset);
				if (blue < 0) {
					blue = 0;
				} else if (blue > 255) {
					blue = 255;
				}

				// Results go to the window centre, so the result's outer one-pixel border is never
				// written. Images narrower or shorter than 3 pixels come back with no pixel set.
				resultBitmap.setPixel(x + 1, y + 1, Color.argb(alpha, red, green, blue));
			}
		}
		return resultBitmap;
	}	
	
}
