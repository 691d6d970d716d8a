/*
 * Remembers the finger's last raw screen position and adds each move's difference to the view's
 * translation.
 */
package ween.photo.editor.photoshapeeditor;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view it is set on: the view follows the finger.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private float lastX, lastY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because view-relative ones would shift as the
                // view moves under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
        }
        // Up, cancel and other actions are not consumed, and the next down resets the anchor.
        return false;
    }
}
