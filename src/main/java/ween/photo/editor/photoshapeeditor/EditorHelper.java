/*
 * Stores the activity passed to attach until release sets the reference back to null.
 */
package ween.photo.editor.photoshapeeditor;

import android.app.Activity;

/**
 * Keeps the editor's activity while it is attached.
 */
public class EditorHelper {
    private Activity activity;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        activity = null;
    }
}
