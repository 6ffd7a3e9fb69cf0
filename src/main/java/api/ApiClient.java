/*
 * Builds the HTTP clients for the carpool backend and routes every response through one
 * error-handling path. The constructor creates two Retrofit services on separate OkHttp clients.
 * headerService adds device headers, a point query parameter and logging. authService runs the
 * same chain behind an Authorization interceptor, and every public alias field refers to
 * authService. getInstance keeps one shared client. Screens pass an ApiCallback subclass to
 * enqueue: onResponse sends 200 and 201 to onSuccess, and sends everything else, with the parsed
 * error body, through onFailure to handleError, which shows a toast, the login screen or the
 * no-network screen.
 */
package api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.activity.base.BaseActivity;
import app.ui.SlimToast;

import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.shared.NoNetworkActivity;
import com.obvanex.carpool.api.data.CodeResponse;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.api.data.Route;
import com.obvanex.carpool.app.CarpoolApp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.io.CloseableKt;
import kotlin.text.Charsets;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.logging.HttpLoggingInterceptor;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    /**
     * Set lazily by getInstance and null until its first call.
     */
    public static ApiClient instance;
    public final CarpoolApp app = CarpoolApp.instance;
    public final String logTag = app.getLogTag(ApiClient.class.getSimpleName());
    /**
     * Requests from this service carry the bearer token as well as the device headers and the
     * point parameter; service() and all the alias fields hand out this service.
     */
    public CarpoolApi authService;
    /**
     * Uses the same interceptor chain as authService except for the Authorization header.
     */
    public CarpoolApi headerService;
    /** Same object as authService, under the names the screens use. */
    public CarpoolApi api, apiService, service, carpoolApi, historyApi, apiClient;
    /** The API base URL in use. */
    public String baseUrl;

    public ApiClient() {
        // Test builds use the test host and all other builds use the production host.
        String baseUrl = app.isTestEnvironment()
                ? "https://apit.rideshare.example/api/"
                : "https://api.rideshare.example/api/";
        // The system property carpool.api.url, when set, replaces the base URL (e.g. a test
        // backend).
        String configuredUrl = System.getProperty("carpool.api.url");
        if (configuredUrl != null && !configuredUrl.isEmpty()) {
            baseUrl = configuredUrl;
        }
        this.baseUrl = baseUrl;

        // Both services share this Gson, which reads and writes Date fields as year-month-day
        // hours:minutes:seconds text.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

        // One logging interceptor instance serves both clients, so every request line goes to the
        // same file log under this client's tag.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogSink(this));
        // BASIC level logs only the request and response lines through HttpLogSink, without the
        // headers (the bearer token) or the bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Type 0 adds the device headers. The same instance is shared by both clients because it
        // keeps no per-request state.
        HeaderInterceptor headerInterceptor = new HeaderInterceptor(this, 0);
        PointParamInterceptor pointParamInterceptor = PointParamInterceptor.INSTANCE;

        Retrofit.Builder headerRetrofitBuilder = new Retrofit.Builder();
        headerRetrofitBuilder.baseUrl(baseUrl);
        headerRetrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        OkHttpClient.Builder headerClientBuilder = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added: device headers, then the point
        // parameter, then logging. Because logging comes last, the logged request line already
        // contains the point query parameter.
        headerClientBuilder.addInterceptor(headerInterceptor);
        headerClientBuilder.addInterceptor(pointParamInterceptor);
        headerClientBuilder.addInterceptor(loggingInterceptor);
        headerRetrofitBuilder.client(new OkHttpClient(headerClientBuilder));
        headerService = headerRetrofitBuilder.build().create(CarpoolApi.class);

        OkHttpClient.Builder authClientBuilder = new OkHttpClient.Builder();
        // On this client the Authorization interceptor (type 1) runs first, followed by the same
        // chain as headerService.
        authClientBuilder.addInterceptor(new HeaderInterceptor(this, 1));
        authClientBuilder.addInterceptor(headerInterceptor);
        authClientBuilder.addInterceptor(pointParamInterceptor);
        authClientBuilder.addInterceptor(loggingInterceptor);
        OkHttpClient client = new OkHttpClient(authClientBuilder);
        Retrofit.Builder authRetrofitBuilder = new Retrofit.Builder();
        authRetrofitBuilder.baseUrl(baseUrl);
        authRetrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        authRetrofitBuilder.client(client);
        authService = authRetrofitBuilder.build().create(CarpoolApi.class);
        api = apiService = service = carpoolApi = historyApi = apiClient = authService;
    }

    /** Same as authService. */
    public CarpoolApi service() {
        return authService;
    }

    /**
     * Creates the shared client on first use; synchronized so two threads calling at the same time
     * cannot build two clients. The context argument is not used. CarpoolApp.instance must already
     * be set, because the field initializers call methods on it.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    /**
     * 当发生 HTTP 异常或接口响应不为 200 和 201 时发生回调
     */
    public static abstract class ApiCallback<T> implements retrofit2.Callback<T> {
        /**
         * The context the request was started from. The error handling acts only when it is an
         * Activity (to stop the refresh spinner) or a BaseActivity (for toasts and navigation).
         */
        public final Context context;
        /**
         * Only onResponse sets this. It stays 0 when Retrofit reports a transport failure with no
         * response, and it keeps its last value if the callback instance is reused.
         */
        public int statusCode;
        /**
         * The error body parsed as CodeResponse. It is null until a non-success response with a
         * parsable body arrives; otherwise onFailure fills it with a code -1 fallback.
         */
        public CodeResponse response;

        public ApiCallback(Context context) {
            this.context = context;
        }

        // 响应码不为 200 和 201 时也会进入这里
        @Override
        public final void onResponse(Call<T> request, Response<T> response) {
            // Makes the subclass's anchor view clickable again before any result handling.
            if (getAnchorView() != null) {
                getAnchorView().setClickable(true);
            }

            statusCode = response.code();
            // Only 200 and 201 count as success, so 204 and every other 2xx code go through the
            // error path.
            if (statusCode == 200 || statusCode == 201) {
                onSuccess(response.body());
            } else {
                String body = "";

                try {
                    // Reads the whole error body using the charset from its Content-Type, or UTF-8
                    // when none is given; a leading byte-order mark overrides both. The source is
                    // closed whether the read succeeds or throws.
                    ResponseBody responseBody = response.errorBody();
                    if (responseBody == null) {
                        body = "";
                    } else {
                        BufferedSource bufferedSource = responseBody.source();
                        try {
                            MediaType contentType = responseBody.contentType();
                            Charset charset = contentType == null ? null : contentType.charset(Charsets.UTF_8);
                            if (charset == null) charset = Charsets.UTF_8;
                            body = bufferedSource.readString(Util.readBomAsCharset(bufferedSource, charset));
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(bufferedSource, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(bufferedSource, null);

                        // Gson returns null for an empty body, which leaves response null so
                        // onFailure builds the fallback. A body such as {"code":1001,"msg":"..."}
                        // sets response.code to 1001.
                        this.response = new Gson().fromJson(body, CodeResponse.class);
                    }
                } catch (Exception e) {
                    // Any read or parse error replaces the text with the exception message;
                    // response keeps whatever was set before the error.
                    body = e.getMessage();
                }

                // The Throwable carries the raw error body text, which handleError shows only in
                // test builds.
                onFailure(request, new Throwable(body));
            }
        }

        public View getAnchorView() {
            return null;
        }

        /**
         * The default only stops the screen's swipe_refresh spinner, so overrides should call
         * super. A failure, such as a context that is not an Activity or a missing view, is
         * ignored.
         */
        public void onSuccess(T data) {
            try {
                SwipeRefreshLayout swipeRefresh = ((Activity) context).findViewById(R.id.swipe_refresh);
                swipeRefresh.setRefreshing(false);
            } catch (Exception e) {
            }
        }

        @Override
        public final void onFailure(Call<T> api, Throwable t) {
            if (getAnchorView() != null) {
                getAnchorView().setClickable(true);
            }

            // 429 后取消接口请求
            if (statusCode == 429) {
                api.cancel();
            }

            // Transport failures and unreadable error bodies arrive with response null. Code -1
            // plus the throwable message give handleError a non-null CodeResponse. For example, a
            // refused connection arrives with statusCode 0 and response.code -1.
            if (response == null) {
                response = new CodeResponse();
                response.setCode(-1);
                response.msg = t.getMessage();
            }

            handleError(statusCode, t, response);
        }

        /**
         * Can be overridden. The default stops the refresh spinner, then picks a single reaction,
         * checking the throwable type before the status code. Status-specific messages include the
         * code and the error text only in test builds.
         */
        public void handleError(int statusCode, Throwable t, CodeResponse response) {
            try {
                SwipeRefreshLayout swipeRefresh = ((Activity) context).findViewById(R.id.swipe_refresh);
                swipeRefresh.setRefreshing(false);
            } catch (Exception e) {
            }

            // When the host cannot be resolved, the no-network screen is brought forward, reusing
            // an existing instance if there is one.
            if (t instanceof UnknownHostException) {
                if (context instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) context;
                    Intent intent = new Intent(activity, NoNetworkActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivityForResult(intent, 10006);
                }
            } else if (t instanceof SocketTimeoutException) {
                if (context instanceof BaseActivity) {
                    SlimToast toast = new SlimToast(context);
                    toast.message = "接口请求超时，是不是网不太好？";
                    toast.show();
                }
            } else {
                if (context instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) context;

                    // A 401 ends the session and opens the login screen without a toast.
                    if (statusCode == 401) {
                        BaseActivity.app.clearSession();
                        activity.openLogin();
                    } else if (statusCode == 404) {
                        String errorMessage = "地址错误，请退出后重试";
                        if (BaseActivity.app.isTestEnvironment()) {
                            errorMessage = "地址错误，请退出后重试\ncode = " + statusCode + "\n" + t.getMessage();
                        }

                        SlimToast toast = new SlimToast(activity);
                        toast.message = errorMessage;
                        toast.setDuration(2000);
                        toast.show();
                    } else if (statusCode == 503) {
                        String errorMessage = "服务器升级中，请稍候重试";
                        if (BaseActivity.app.isTestEnvironment()) {
                            errorMessage = "服务器升级中，请稍候重试\ncode = " + statusCode + "\n" + t.getMessage();
                        }

                        SlimToast toast = new SlimToast(activity);
                        toast.message = errorMessage;
                        toast.setDuration(2000);
                        toast.show();
                    } else if (statusCode == 502 || statusCode == 504) {
                        String errorMessage = "网络不太好，请稍后重试";
                        if (BaseActivity.app.isTestEnvironment()) {
                            errorMessage = "网络不太好，请稍后重试\ncode = " + statusCode + "\n" + t.getMessage();
                        }

                        SlimToast toast = new SlimToast(activity);
                        toast.message = errorMessage;
                        toast.setDuration(2000);
                        toast.show();
                    } else if (statusCode == 429) {
                        String errorMessage = "请求过于频繁";
                        if (BaseActivity.app.isTestEnvironment()) {
                            errorMessage = "请求过于频繁\ncode = " + statusCode + "\n" + t.getMessage();
                        }

                        SlimToast toast = new SlimToast(activity);
                        toast.message = errorMessage;
                        toast.setDuration(2000);
                        toast.show();
                    } else if (statusCode == 500) {
                        String errorMessage = "服务暂不可用，请稍后重试";
                        if (BaseActivity.app.isTestEnvironment()) {
                            errorMessage = "服务暂不可用，请稍后重试\ncode = " + statusCode + "\n" + t.getMessage();
                        }

                        // For 500, and likewise for 403 below, the generic toast is shown only
                        // when the body's code is 0. Any other code, including the -1 fallback,
                        // goes to showErrorResponse.
                        if (response != null && response.code == 0) {
                            SlimToast toast = new SlimToast(activity);
                            toast.message = errorMessage;
                            toast.setDuration(2000);
                            toast.show();
                        } else {
                            activity.showErrorResponse(response);
                        }
                    } else if (statusCode == 403) {
                        String errorMessage = "权限不足";
                        if (BaseActivity.app.isTestEnvironment()) {
                            errorMessage = "权限不足\ncode = " + statusCode;
                            errorMessage = errorMessage + "\n" + t.getMessage();
                        }
                        if (response != null && response.code == 0) {
                            SlimToast toast = new SlimToast(activity);
                            toast.message = errorMessage;
                            toast.setDuration(2000);
                            toast.show();
                        } else {
                            activity.showErrorResponse(response);
                        }
                    } else {
                        // Any other status goes to showErrorResponse with the parsed or fallback
                        // response. This includes 0 from a transport failure that is neither an
                        // unknown host nor a timeout.
                        activity.showErrorResponse(response);
                    }
                }
            }
        }
    }

    /**
     * Same as ApiCallback.
     */
    public static abstract class Callback<T> extends ApiCallback<T> {
        public Callback(Context context) {
            super(context);
        }
    }

    /** Same as authService.updateRoute, for callers that reach the endpoints through the client. */
    public Call<IdResponse> updateRoute(String id, Route.Data route) {
        return authService.updateRoute(id, route);
    }

    /** Same as authService.deleteRoute. */
    public Call<IdResponse> deleteRoute(String id) {
        return authService.deleteRoute(id);
    }
}
