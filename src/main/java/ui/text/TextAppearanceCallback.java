/*
 * Wraps a caller's callback so that a retrieved font is first applied to the given paint through
 * the appearance's applyTypeface, then passed on. Errors are forwarded unchanged and leave the
 * paint with the typeface it already had.
 */
package ui.text;

import android.graphics.Typeface;
import android.text.TextPaint;

import callback.LocationCallback;

public class TextAppearanceCallback extends LocationCallback {
    public final TextAppearance appearance;
    public final TextPaint paint;
    public final LocationCallback callback;

    public TextAppearanceCallback(final TextAppearance appearance, TextPaint paint, final LocationCallback callback) {
        super(2);
        this.appearance = appearance;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public void onError(int reason) {
        callback.onError(reason);
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fromCache) {
        appearance.applyTypeface(paint, typeface);
        callback.onFontRetrieved(typeface, fromCache);
    }
}
