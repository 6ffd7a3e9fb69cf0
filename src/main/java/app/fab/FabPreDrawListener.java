/*
 * Pre-draw hook that tracks the FAB view's rotation and notifies the implementation only when it
 * changes.
 */
package app.fab;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

public class FabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final FloatingActionButtonImpl fab;

    @Override
    public boolean onPreDraw() {
        float rotation = fab.view.getRotation();
        // The cached rotation is updated before the callback, so a redraw at the same angle does
        // not trigger another update; returning true lets the draw proceed.
        if (fab.rotation != rotation) {
            fab.rotation = rotation;
            fab.updateFromViewRotation();
        }
        return true;
    }

    public FabPreDrawListener(FloatingActionButtonImpl fab) {
        this.fab = fab;
    }
}
