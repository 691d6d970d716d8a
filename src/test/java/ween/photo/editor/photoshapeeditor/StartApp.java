/*
 * Drives the real flow without assertions: it builds and screenshots the start screen, then
 * answers its picker with the image named by the image property. It then builds the editor from
 * the resulting intent, settles and screenshots again.
 */
package ween.photo.editor.photoshapeeditor;

import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ween.topandrothinkers.photoshaper.shapes.custom.BackShaperActivity;

/**
 * Starts the app as its host would: `mvn -B -q test -Dtest=StartApp -Dimage=PATH` launches the
 * start screen, answers its picker with the image at PATH, lands in the editor and writes a
 * picture of each screen to target/screens/. It asserts nothing; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        File screens = new File("target/screens");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDriver.screenshot(start, new File(screens, "1-start.png"));
        // Without -Dimage, getProperty returns null and the File constructor throws
        // NullPointerException.
        Intent editor = AppDriver.pickPhoto(start, new File(System.getProperty("image")));
        BackShaperActivity activity = Robolectric.buildActivity(BackShaperActivity.class, editor).setup().get();
        // Settling first lets background work land before the editor is drawn.
        AppDriver.settle();
        AppDriver.screenshot(activity, new File(screens, "2-editor.png"));
        System.out.println("Screens written to " + screens.getAbsolutePath());
    }
}
