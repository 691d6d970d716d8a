/*
 * A single static slot, so each assignment replaces the picture held before.
 */
package ween.photo.editor.photoshapeeditor;

import android.graphics.Bitmap;

/**
 * Carries the picture that Done captures over to SaveGallery.
 */
public class BitmapHolder {
    public static Bitmap capturedBitmap;
}
