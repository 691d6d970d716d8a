/*
 * Asks the decor view for the window's visible display frame in screen coordinates and reports its
 * top edge.
 */
package ween.photo.editor.photoshapeeditor;

import android.app.Activity;
import android.graphics.Rect;

public class DimensionUtils {

    /**
     * The top of the window's visible display frame, which is the status bar's height.
     */
    public static int getTopOffset(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }
}
