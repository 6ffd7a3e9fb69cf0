/*
 * Applies a loaded typeface to a FontOwnerView's TextState, falling back to the typeface given at
 * construction when loading fails. The dirty flag cancels a callback: once it is set,
 * applyTypeface does nothing. Each typeface that is applied also marks the owner's current pending
 * callback dirty, so a superseded load is ignored.
 */
package ui.text;

import android.graphics.Typeface;

import callback.LocationCallback;

import widget.FontOwnerView;
import widget.TextState;

public final class PendingFontCallback extends LocationCallback {
    public final FontOwner owner;
    public final Typeface typeface;
    public boolean dirty;

    public PendingFontCallback(FontOwner owner, Typeface typeface) {
        super(2);
        this.typeface = typeface;
        this.owner = owner;
    }

    @Override
    public void onError(int reason) {
        applyTypeface(typeface);
    }

    @Override
    public void onFontRetrieved(Typeface font, boolean immediate) {
        applyTypeface(font);
    }

    public final void applyTypeface(Typeface font) {
        if (!dirty) {
            final boolean differs;
            PendingFontCallback pendingCallback;
            TextState state;
            // The owner must be a FontOwnerView, otherwise this cast throws.
            state = ((FontOwnerView) owner).state;
            // cancel the load still pending on the owner before applying this typeface
            pendingCallback = state.pendingCallback;
            if (pendingCallback != null) {
                pendingCallback.dirty = true;
            }
            // The state is refreshed only when the typeface reference changes, so applying the
            // same typeface twice causes no refresh.
            if (state.typeface != font) {
                state.typeface = font;
                differs = true;
            } else
                differs = false;

            if (differs)
                state.refresh();
        }
    }

    public interface FontOwner {

    }
}
