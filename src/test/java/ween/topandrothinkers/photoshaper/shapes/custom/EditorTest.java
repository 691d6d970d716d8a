/*
 * The @Before method writes the 200 x 100 test photo to the files directory and opens
 * BackShaperActivity from an intent carrying its path. It keeps the photo view and the frame,
 * which is the mask layout's first child. Each test works the editor's own widgets, tapping
 * buttons, gallery items and sliders and answering dialogs. It checks results by reading pixels
 * from the shown bitmap or from a fresh drawing of the frame. Gallery taps settle afterwards
 * because their results arrive through the main looper.
 */
package ween.topandrothinkers.photoshaper.shapes.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ween.effects.MaskView;
import ween.photo.editor.photoshapeeditor.AppDriver;
import ween.photo.editor.photoshapeeditor.R;

/** The editor's features, each as the user works them in BackShaperActivity. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private BackShaperActivity activity;
    private ImageView photo;
    private MaskView frame;

    @Before
    public void openEditor() throws Exception {
        File file = AppDriver.writePhoto(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png"));
        activity = Robolectric.buildActivity(BackShaperActivity.class,
                new Intent().putExtra("path", file.getAbsolutePath())).setup().get();
        photo = activity.findViewById(R.id.userIvBackShaper);
        // The cast assumes the mask layout's first child is the MaskView.
        frame = (MaskView) ((RelativeLayout) activity.findViewById(R.id.maskLayoutShaper)).getChildAt(0);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void tap(int galleryId, int position) throws InterruptedException {
        Gallery gallery = activity.findViewById(galleryId);
        // No item view is passed, only the position.
        gallery.performItemClick(null, position, 0);
        AppDriver.settle();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private SeekBar slider(int id) {
        return activity.findViewById(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int framePixel(int x, int y) {
        // The frame is drawn afresh on every call, so the pixel reflects its current settings.
        return AppDriver.draw(frame).getPixel(x, y);
    }

    @Test
    public void editorOpensWithPhotoFitToScreenFrameAndGalleries() {
        // A 200 x 100 photo on a 320 px wide screen: fit inside 320 x (470 - 200).
        assertEquals(320, photo.getWidth());
        assertEquals(160, photo.getHeight());
        assertEquals(320, frame.getWidth());
        assertEquals(320, frame.getHeight());
        // A point 5 px in lies inside the default border, and one 20 px in is already clear.
        assertEquals(Color.WHITE, framePixel(5, 5));
        assertEquals(Color.TRANSPARENT, framePixel(20, 20));
        int[] galleries = {R.id.galleryBackShaper, R.id.galleryOverlayBackShaper,
                R.id.galleryFramesBackShaper, R.id.galleryMaskBackShaper};
        int[] counts = {28, 26, 51, 132};
        for (int i = 0; i < 4; i++) {
            assertEquals(counts[i], ((Gallery) activity.findViewById(galleries[i])).getAdapter().getCount());
            // Every gallery reports its fixed item count and starts hidden.
            assertFalse(shown(galleries[i]));
        }
    }

    @Test
    public void draggingMovesThePhoto() {
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 80, 70, 0));
        // A down at (50, 50) and a move to (80, 70) shift the photo by (30, 20).
        assertEquals(30f, photo.getTranslationX(), 0.01);
        assertEquals(20f, photo.getTranslationY(), 0.01);
    }

    @Test
    public void filterButtonTogglesGalleryAndPresetsApply() throws Exception {
        click(R.id.btnShapesBackShaper);
        // Opening the filter gallery hides the mask gallery that was opened just before.
        click(R.id.btnBackShaper);
        assertTrue(shown(R.id.galleryBackShaper));
        assertFalse(shown(R.id.galleryMaskBackShaper));
        Bitmap original = activity.originalBitmap;
        tap(R.id.galleryBackShaper, 12);
        int source = original.getPixel(300, 80);
        // Preset 12 keeps red and zeroes green and blue, read in the photo's uniform right half.
        assertEquals(Color.rgb(Color.red(source), 0, 0), AppDriver.shownBitmap(photo).getPixel(300, 80));
        tap(R.id.galleryBackShaper, 0);
        // Position 0 brings back the very same original bitmap object.
        assertSame(original, AppDriver.shownBitmap(photo));
        click(R.id.btnBackShaper);
        assertFalse(shown(R.id.galleryBackShaper));
    }

    @Test
    public void effectButtonTogglesGalleryAndEffectsBlend() throws Exception {
        click(R.id.btnOverlayBackShaper);
        assertTrue(shown(R.id.galleryOverlayBackShaper));
        Bitmap original = activity.originalBitmap;
        // Effect 1 is blended over the photo as it was opened.
        tap(R.id.galleryOverlayBackShaper, 1);
        Bitmap blended = AppDriver.shownBitmap(photo);
        // effect_1 is a shape in the middle on a transparent ground.
        assertNotEquals(original.getPixel(160, 80), blended.getPixel(160, 80));
        assertEquals(original.getPixel(1, 1), blended.getPixel(1, 1));
        tap(R.id.galleryOverlayBackShaper, 0);
        assertSame(original, AppDriver.shownBitmap(photo));
        click(R.id.btnOverlayBackShaper);
        assertFalse(shown(R.id.galleryOverlayBackShaper));
    }

    @Test
    public void shapesPickTheFrameAndItsSliders() throws Exception {
        click(R.id.btnShapesBackShaper);
        assertTrue(shown(R.id.galleryMaskBackShaper));
        tap(R.id.galleryMaskBackShaper, 1);
        // The circle mask swaps the thickness slider for the radius slider and clears the centre
        // while keeping the corners white.
        assertTrue(shown(R.id.sbcircleRadiusBackShaper));
        assertFalse(shown(R.id.sbThicknessBackShaper));
        assertEquals(Color.TRANSPARENT, framePixel(160, 160));
        assertEquals(Color.WHITE, framePixel(2, 2));
        tap(R.id.galleryMaskBackShaper, 2);
        assertFalse(shown(R.id.sbcircleRadiusBackShaper));
        // shaped_1 is opaque in the middle and clear at the corners: the frame keeps its middle.
        assertEquals(Color.WHITE, framePixel(160, 160));
        assertEquals(Color.TRANSPARENT, framePixel(2, 2));
        // Position 0 goes back to the rectangular border and both of its sliders.
        tap(R.id.galleryMaskBackShaper, 0);
        assertTrue(shown(R.id.sbThicknessBackShaper));
        assertTrue(shown(R.id.sbRoundnessBackShaper));
        assertEquals(Color.TRANSPARENT, framePixel(160, 160));
        assertEquals(Color.WHITE, framePixel(5, 5));
    }

    @Test
    public void slidersChangeTheFrame() throws Exception {
        slider(R.id.sbThicknessBackShaper).setProgress(40);
        // At thickness 40 a point 30 px in is border; at thickness 10, one 14 px in is clear.
        assertEquals(Color.WHITE, framePixel(30, 30));
        slider(R.id.sbThicknessBackShaper).setProgress(10);
        assertEquals(Color.TRANSPARENT, framePixel(14, 14));
        slider(R.id.sbRoundnessBackShaper).setProgress(100);
        // Full roundness curves the inner corner far enough that (14, 14) is covered again.
        assertEquals(Color.WHITE, framePixel(14, 14));
        slider(R.id.sbOpacityBackShaper).setProgress(128);
        // Opacity 128 shows as frame alpha 128, within 1.
        assertEquals(128, Color.alpha(framePixel(5, 5)), 1);
        tap(R.id.galleryMaskBackShaper, 1);
        assertEquals(Color.TRANSPARENT, Color.alpha(framePixel(240, 160)));
        slider(R.id.sbcircleRadiusBackShaper).setProgress(50);
        // Radius 50 brings the frame over (240, 160), drawn at alpha 128, so the opacity set
        // before switching to the circle still holds.
        assertEquals(128, Color.alpha(framePixel(240, 160)), 1);
    }

    /**
     * The search is depth-first in child order, so the picker's sliders come back in layout order.
     */
    private List<SeekBar> seekBars(View view, List<SeekBar> found) {
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                seekBars(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void framesFillWithTextureOrPickedColour() throws Exception {
        click(R.id.btnFramesBackShaper);
        assertTrue(shown(R.id.galleryFramesBackShaper));
        assertTrue(shown(R.id.sbOpacityBackShaper));
        tap(R.id.galleryFramesBackShaper, 1);
        int texture = BitmapFactory.decodeResource(activity.getResources(), R.drawable.texture1).getPixel(0, 0);
        assertEquals(texture, framePixel(5, 5));
        // Position 1 fills the border with texture1, and both points show the texture's (0, 0)
        // pixel.
        assertEquals(texture, framePixel(300, 5));

        tap(R.id.galleryFramesBackShaper, 0);
        // Position 0 opens a colour dialog, and cancelling it leaves the texture in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(texture, framePixel(5, 5));

        slider(R.id.sbThicknessBackShaper).setProgress(1);
        // Passing through 1 makes the set to 0 a real change, so the slider's listener runs
        // whatever the starting value was.
        slider(R.id.sbThicknessBackShaper).setProgress(0);
        assertEquals(Color.TRANSPARENT, framePixel(5, 5));
        tap(R.id.galleryFramesBackShaper, 0);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<SeekBar> rgb = seekBars(picker.getWindow().getDecorView(), new ArrayList<SeekBar>());
        rgb.get(0).setProgress(0);
        rgb.get(1).setProgress(0);
        // With the first two sliders at 0, the confirmed colour comes out pure blue.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Both sliders read 0, so the colour border gets thickness 10.
        assertEquals(10, slider(R.id.sbThicknessBackShaper).getProgress());
        assertEquals(Color.BLUE, framePixel(5, 5));
        // Blue at 5 px and clear at 14 px match a border 10 px thick.
        assertEquals(Color.TRANSPARENT, framePixel(14, 14));
    }

    @Test
    public void flipMirrorsThePhotoAndFiltersApplyToTheMirroredPhoto() throws Exception {
        Bitmap before = activity.originalBitmap;
        int w = before.getWidth();
        click(R.id.btnFlipBackShaper);
        // Flipping mirrors each row, so x reads from w - 1 - x in the starting photo.
        assertEquals(before.getPixel(w - 1 - 10, 50), AppDriver.shownBitmap(photo).getPixel(10, 50));
        tap(R.id.galleryBackShaper, 12);
        // A filter tapped after the flip keeps the mirror, checked from both sides.
        assertEquals(Color.red(before.getPixel(w - 1 - 10, 50)), Color.red(AppDriver.shownBitmap(photo).getPixel(10, 50)));
        assertEquals(Color.red(before.getPixel(10, 50)), Color.red(AppDriver.shownBitmap(photo).getPixel(w - 1 - 10, 50)));
        tap(R.id.galleryBackShaper, 13);
        assertEquals(Color.green(before.getPixel(w - 1 - 10, 50)), Color.green(AppDriver.shownBitmap(photo).getPixel(10, 50)));
        tap(R.id.galleryOverlayBackShaper, 1);
        // The effect's transparent corner shows the mirrored photo beneath it.
        assertEquals(before.getPixel(w - 1 - 1, 1), AppDriver.shownBitmap(photo).getPixel(1, 1));
        click(R.id.btnFlipBackShaper);
        // A second flip shows exactly the starting photo, so the filter and effect tapped since
        // then are not carried back.
        assertTrue(before.sameAs(AppDriver.shownBitmap(photo)));
    }

    @Test
    public void clearAndBackAskBeforeClosing() {
        click(R.id.btnClearBackShaper);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog text is matched character for character.
        assertEquals("All changes will be lost,Do you want to continue?",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the dialog's button handling before the check.
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // Back asks in the same way, and confirming finishes the editor.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
