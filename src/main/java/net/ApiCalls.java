package net;

import android.content.Context;

/**
 * Holder of the API callback under the name some screens import.
 */
public final class ApiCalls {

    private ApiCalls() {
    }

    /** The API callback of {@link api.ApiClient.ApiCallback} under this name. */
    public abstract static class ApiCallback<T> extends api.ApiClient.ApiCallback<T> {
        public ApiCallback(Context context) {
            super(context);
        }
    }
}
