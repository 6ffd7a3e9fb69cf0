package callback;

import android.content.Context;

/**
 * Holder of the API callback under the name some screens import.
 */
public final class ApiCallbacks {

    private ApiCallbacks() {
    }

    /** The API callback of {@link api.ApiClient.ApiCallback} under this name. */
    public abstract static class ApiCallback<T> extends api.ApiClient.ApiCallback<T> {
        public ApiCallback(Context context) {
            super(context);
        }
    }
}
