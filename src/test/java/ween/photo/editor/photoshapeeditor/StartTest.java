/*
 * Each test starts from StartActivity and goes through AppDriver.pickPhoto as a user would. It
 * then builds the next activity from the intent the previous one started, so the launcher, the
 * editor and SaveGallery are joined by real intents.
 */
package ween.photo.editor.photoshapeeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ween.topandrothinkers.photoshaper.shapes.custom.BackShaperActivity;
import ween.topandrothinkers.photoshaper.shapes.custom.SaveGallery;

/** From the launcher: pick a photo into the editor, back out of the picker, and save with Done. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackShaperActivity openEditor() throws Exception {
        // A fresh 200 x 100 PNG is written to the cache directory for each test.
        File image = AppDriver.writePhoto(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png"));
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent editor = AppDriver.pickPhoto(start, image);
        // The picker's answer must lead straight to the editor activity.
        assertEquals(BackShaperActivity.class.getName(), editor.getComponent().getClassName());
        return Robolectric.buildActivity(BackShaperActivity.class, editor).setup().get();
    }

    @Test
    public void pickedPhotoOpensInTheEditor() throws Exception {
        ImageView photo = openEditor().findViewById(R.id.userIvBackShaper);
        assertEquals(320, photo.getWidth());
        // 200 x 100 fits 320 wide at 1.6x, giving 320 x 160.
        assertEquals(160, photo.getHeight());
        assertEquals(Color.rgb(30, 50, 180), AppDriver.shownBitmap(photo).getPixel(300, 80));
    }

    @Test
    public void backingOutOfThePickerStaysOnTheStartScreen() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A cancelled pick starts nothing, so null comes back.
        assertNull(AppDriver.pickPhoto(start, null));
        assertFalse(start.isFinishing());
        assertTrue(start.findViewById(R.id.btnPickPhoto).isShown());
    }

    @Test
    public void doneSavesTheFramedPhotoToTheGallery() throws Exception {
        BackShaperActivity editor = openEditor();
        editor.findViewById(R.id.btnDoneBackShaper).performClick();
        Bitmap captured = BitmapHolder.capturedBitmap;
        View layout = editor.findViewById(R.id.user_layoutBackShaper);
        // The capture is exactly as wide as the photo layout.
        assertEquals(layout.getWidth(), captured.getWidth());
        // The frame, 10 px of white, is in the capture above the photo's middle.
        int top = (layout.getHeight() - 320) / 2;
        // ORing in full alpha compares only the colour, whatever alpha the capture holds.
        assertEquals(Color.WHITE, captured.getPixel(160, top + 5) | 0xFF000000);
        // Done also finishes the editor.
        assertTrue(editor.isFinishing());

        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveGallery.class.getName(), save.getComponent().getClassName());
        // Building SaveGallery runs its onCreate, which is where the save happens.
        SaveGallery gallery = Robolectric.buildActivity(SaveGallery.class, save).setup().get();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                gallery.getString(R.string.app_name));
        File[] saved = folder.listFiles();
        // Exactly one file means one Done gave one save.
        assertEquals(1, saved.length);
        // The JPEG decodes at the captured size.
        Bitmap file = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        assertNotNull(file);
        assertEquals(captured.getWidth(), file.getWidth());
        assertEquals(captured.getHeight(), file.getHeight());
        // The toast names the saved file's path.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getAbsolutePath()));
    }
}
