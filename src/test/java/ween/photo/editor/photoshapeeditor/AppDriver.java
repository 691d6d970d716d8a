/*
 * Test helpers shared by StartTest, StartApp and the editor tests. writePhoto makes a known PNG,
 * and pickPhoto plays both the start screen's button and the picker. settle drains background work
 * into the main looper. draw, shownBitmap and screenshot read back what views show.
 */
package ween.photo.editor.photoshapeeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.shadows.ShadowActivity;

/** What the tests and StartApp do as the host: photos to pick, waiting, looking at the screen. */
public class AppDriver {

    /** A 200 x 100 photo: a red-to-green gradient on the left half, blue on the right. */
    public static File writePhoto(File file) throws IOException {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                // The right half is a single colour, so after the editor's 1.6x fit to 320 x 160 a
                // pixel such as (300, 80) still reads exactly (30, 50, 180).
                photo.setPixel(x, y, x < 100 ? Color.rgb(200 - x, 60 + x, 40) : Color.rgb(30, 50, 180));
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so decoding the file returns these exact pixels.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Lets background tasks and Picasso finish and hand their results to the main looper. */
    public static void settle() throws InterruptedException {
        // Thirty rounds of a 50 ms real sleep, which lets worker threads run, and 250 ms of looper
        // time, which also fires delayed posts. That is about 1.5 s of wall time in all.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    public static Bitmap shownBitmap(ImageView view) {
        // The view's drawable must be a BitmapDrawable, or the cast throws.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    public static Bitmap draw(View view) {
        // The view must already be laid out, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void screenshot(Activity activity, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            draw(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Taps the start screen's button and answers the picker it opens as the system's picker
     * would: with a content URI of the image, or, for a null image, by backing out. Returns the
     * activity the start screen then starts, or null.
     */
    public static Intent pickPhoto(StartActivity start, File image) throws IOException {
        start.findViewById(R.id.btnPickPhoto).performClick();
        ShadowActivity shadow = shadowOf(start);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        // Clearing the queue leaves getNextStartedActivity with only what onActivityResult starts.
        shadow.clearNextStartedActivities();
        if (!Intent.ACTION_GET_CONTENT.equals(picker.intent.getAction()) || !"image/*".equals(picker.intent.getType())) {
            throw new AssertionError("not an image picker: " + picker.intent);
        }
        if (image == null) {
            // A cancel with no data makes StartActivity return early, so the call below gives
            // null.
            shadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        } else {
            Uri uri = Uri.parse("content://media/external/images/media/1");
            // openInputStream on that URI now reads this file's bytes.
            shadowOf(start.getContentResolver()).registerInputStream(uri, new FileInputStream(image));
            shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        }
        return shadow.getNextStartedActivity();
    }
}
