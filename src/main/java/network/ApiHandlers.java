package network;

import android.content.Context;

import api.ApiClient;

/**
 * The API callbacks under the names the wallet screens import.
 */
public final class ApiHandlers {
    private ApiHandlers() {
    }

    /** Same as ApiClient.ApiCallback. */
    public abstract static class ApiCallback<T> extends ApiClient.ApiCallback<T> {
        public ApiCallback(Context context) {
            super(context);
        }
    }
}
