/*
 * Handles a long press on the side menu's blank entry: it shows a short "ready to diagnose" toast
 * and stores the current time in shared global state.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import app.GlobalState;

public final class DiagnoseLongClickListener implements View.OnLongClickListener {

    public final SideMenuView owner;

    public DiagnoseLongClickListener(SideMenuView view) {
        this.owner = view;
    }

    @Override
    public final boolean onLongClick(View v) {
        ViewGroup view = this.owner;

        SlimToast toast = new SlimToast(view.getContext());
        toast.message = "ready to diagnose";
        toast.show();
        GlobalState.timestamp = System.currentTimeMillis();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
