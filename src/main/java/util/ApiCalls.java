package util;

import android.content.Context;

import api.ApiClient;

/**
 * The API callback under the name its callers import.
 */
public final class ApiCalls {

    public static abstract class ApiCallback<T> extends ApiClient.ApiCallback<T> {
        public ApiCallback(Context context) {
            super(context);
        }
    }
}
