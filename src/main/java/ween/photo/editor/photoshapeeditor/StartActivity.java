/*
 * The button starts an image picker for a result. onActivityResult copies the returned content
 * stream into one fixed file in the app's files directory. It then starts BackShaperActivity with
 * that file's path.
 */
package ween.photo.editor.photoshapeeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ween.topandrothinkers.photoshaper.shapes.custom.BackShaperActivity;

/**
 * The launcher screen: one button opens the system image picker, and the picked photo, copied
 * into a file of the app's, opens the editor.
 */
public class StartActivity extends android.support.v7.app.c {
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btnPickPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                        PICK_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancel or an answer without a URI returns without starting
        // anything, so backing out leaves this screen showing.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // A content URI has no path, so the photo is copied into a file the editor can decode.
        File photo = new File(getFilesDir(), "picked_photo");
        // Every pick overwrites the same file. try-with-resources closes both streams even when
        // the copy fails.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(photo)) {
            byte[] buffer = new byte[8192];
            // read blocks until it has bytes or returns -1 at the end, so the loop stops only at
            // end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Toast.makeText(this, "Could not open the photo.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The extra key path is the one the editor is opened with in the tests' intents.
        startActivity(new Intent(this, BackShaperActivity.class).putExtra("path", photo.getAbsolutePath()));
    }
}
