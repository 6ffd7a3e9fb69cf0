package app.carpool.core.net;

import android.content.Context;

/**
 * The API client's callback under the package the campaign list imports; the client itself is
 * api.ApiClient.
 */
public final class ApiClient {

    private ApiClient() {
    }

    /**
     * Same as api.ApiClient.ApiCallback.
     */
    public static abstract class Callback<T> extends api.ApiClient.ApiCallback<T> {
        public Callback(Context context) {
            super(context);
        }
    }
}
