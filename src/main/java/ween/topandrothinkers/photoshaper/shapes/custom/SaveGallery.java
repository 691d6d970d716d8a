/*
 * Shows the held picture first, then writes it as a quality-100 JPEG named after the current time
 * in milliseconds. It then asks the media scanner to index the new file and toasts its path. A
 * failed write toasts the error and skips the scan.
 */
package ween.topandrothinkers.photoshaper.shapes.custom;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ween.photo.editor.photoshapeeditor.BitmapHolder;
import ween.photo.editor.photoshapeeditor.R;

/**
 * Saves the picture that Done captured as a JPEG in a folder named after the app under the
 * pictures directory, lets the media scanner know of it and shows it.
 */
public class SaveGallery extends android.support.v7.app.c {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_gallery);
        Bitmap bitmap = BitmapHolder.capturedBitmap;
        ((ImageView) findViewById(R.id.ivSavedPhoto)).setImageBitmap(bitmap);

        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        // The result of mkdirs is not checked; a folder that is still missing surfaces as the
        // IOException from the stream.
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG stores no alpha, so the saved file is opaque.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the picture: " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
            return;
        }
        // With null MIME types the scanner goes by the file extension, and no completion callback
        // is requested.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
        Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
    }
}
