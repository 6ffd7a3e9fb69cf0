package callback;

import android.graphics.Typeface;

/**
 * Result callback of an asynchronous lookup (a location fix, a POI or geocode search, or a font
 * load). The caller fires onSuccess/onFailure; a subclass may override any of the method sets,
 * since onSuccess passes to onLocation and then onResult, and onFailure passes to onError.
 */
public abstract class LocationCallback<T> {

    /** The kind passed by the subclass: 3 for location and search results, 2 for fonts. */
    public final int kind;

    public LocationCallback(int kind) {
        this.kind = kind;
    }

    public void onSuccess(Object result) {
        onLocation(result);
    }

    public void onLocation(Object result) {
        onResult((T) result);
    }

    public void onResult(T result) {
    }

    public void onFailure(int code, String message) {
        onError(code, message);
    }

    public void onError(int code, String message) {
    }

    /** A font load failed with the reason code. */
    public void onError(int reason) {
    }

    /** A font was loaded; immediate is true when it was ready without waiting. */
    public void onFontRetrieved(Typeface typeface, boolean immediate) {
    }
}
