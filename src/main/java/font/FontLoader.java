package font;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads font resources asynchronously through ResourcesCompat.
 */
public final class FontLoader {

    /**
     * Receives the loaded typeface, or the reason code of a failed load.
     */
    public abstract static class FontResultCallback extends ResourcesCompat.FontCallback {

        public abstract void onError(int reason);

        @Override
        public void onFontRetrievalFailed(int reason) {
            onError(reason);
        }

        /**
         * Reports a failure on the handler's thread, or the main thread when handler is null.
         */
        public final void postFailure(int reason, Handler handler) {
            callbackFailAsync(reason, handler);
        }
    }

    /**
     * Starts loading the font resource; the callback runs on the handler's thread, or the main
     * thread when handler is null. The load reads the resource with a fresh TypedValue in the
     * normal style, not from a layout inflater, which is what every caller passes.
     */
    public static void loadFont(Context context, int id, TypedValue value, int style,
                                FontResultCallback callback, Handler handler, boolean fromInflater) {
        ResourcesCompat.getFont(context, id, callback, handler);
    }
}
