/*
 * Reads only the file's bounds first and picks a power-of-two subsampling from them. It then
 * decodes at that sampling and scales to the exact fitting size. The shared instance holds no
 * state.
 */
package ween.photo.editor.photoshapeeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a photo file to fit a box, its aspect kept.
 */
public class BitmapDecoderFactory {
    private static final BitmapDecoderFactory instance = new BitmapDecoderFactory();

    public static BitmapDecoderFactory getInstance() {
        return instance;
    }

    /**
     * Returns the image in the file scaled so that it just fits inside width x height, or null
     * when the file can't be decoded. Large files are subsampled while decoding.
     */
    public Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sampling doubles while another halving would still leave both sides at least as
        // large as the box. For 2000 x 1000 into 320 x 270 it stops at 2, since 1000 / 4 < 270.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // Taking the smaller ratio makes the picture fit both ways: 1000 x 500 scales by 0.32 to
        // 320 x 160.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
    }
}
