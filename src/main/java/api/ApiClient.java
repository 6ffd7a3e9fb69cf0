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
import com.obvanex.carpool.app.CarpoolApp;

import e7.a0_2;
import e7.i0_2;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import o3.b0_2;
import o3.j_2;
import o3.y_2;

import q3.o_2;

import r3.p_2;

import r7.h_2;

import x7.v_2;
import x7.w_2;

public final class ApiClient {
    /**
     * Set lazily by getInstance.
     */
    public static ApiClient instance;
    public final CarpoolApp app = CarpoolApp.instance;
    public final String logTag = app.getLogTag(ApiClient.class.getSimpleName());
    public CarpoolApi authService;
    public CarpoolApi headerService;

    public ApiClient() {
        // The test environment and production use different hosts.
        String baseUrl = app.isTestEnvironment()
                ? "https://apit.rideshare.example/api/"
                : "https://api.rideshare.example/api/";

        o_2 excluder = o_2.c;
        y_2 longSerializationPolicy = y_2.DEFAULT;
        o3.c_2 fieldNamingPolicy = o3.c_2.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        ArrayList<b0_2> factories = new ArrayList<>();
        ArrayList<b0_2> hierarchyFactories = new ArrayList<>();
        ArrayList<b0_2> allFactories = new ArrayList<>(factories.size() + hierarchyFactories.size() + 3);
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList<b0_2> reversedHierarchyFactories = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchyFactories);
        allFactories.addAll(reversedHierarchyFactories);
        // Date, Timestamp and java.sql.Date all use the same pattern, in both directions.
        o3.a_2 dateAdapter = new o3.a_2(Date.class, "yyyy-MM-dd HH:mm:ss");
        o3.a_2 timestampAdapter = new o3.a_2(Timestamp.class, "yyyy-MM-dd HH:mm:ss");
        o3.a_2 sqlDateAdapter = new o3.a_2(java.sql.Date.class, "yyyy-MM-dd HH:mm:ss");
        b0_2 unusedFactory = r3.o_2.a;
        allFactories.add(new p_2(Date.class, dateAdapter));
        allFactories.add(new p_2(Timestamp.class, timestampAdapter));
        allFactories.add(new p_2(java.sql.Date.class, sqlDateAdapter));
        j_2 gson = new j_2(excluder, fieldNamingPolicy, instanceCreators, false, false, false, true, false, false, false,
                longSerializationPolicy, "yyyy-MM-dd HH:mm:ss", 2, 2, factories, hierarchyFactories, allFactories);

        q7.a_2 loggingInterceptor = new q7.a_2(new HttpLogSink(this));
        // BODY level logs full request and response bodies through HttpLogSink.
        loggingInterceptor.b_4 = q7.a_2.a_3.BODY;
        HeaderInterceptor headerInterceptor = new HeaderInterceptor(this, 0);
        PointParamInterceptor pointParamInterceptor = PointParamInterceptor.INSTANCE;

        w_2.b_2 headerRetrofitBuilder = new w_2.b_2();
        headerRetrofitBuilder.a(baseUrl);
        headerRetrofitBuilder.d.add(new y7.a_2(gson));
        a0_2.a_2 headerClientBuilder = new a0_2.a_2();
        // Device headers and the point parameter are added before logging, so the log shows the
        // final request.
        headerClientBuilder.c.add(headerInterceptor);
        headerClientBuilder.c.add(pointParamInterceptor);
        headerClientBuilder.c.add(loggingInterceptor);
        headerRetrofitBuilder.b = new a0_2(headerClientBuilder);
        headerService = headerRetrofitBuilder.b().b(CarpoolApi.class);

        a0_2.a_2 authClientBuilder = new a0_2.a_2();
        // Only this client adds the Bearer token; headerService sends requests without
        // Authorization.
        authClientBuilder.c.add(new HeaderInterceptor(this, 1));
        authClientBuilder.c.add(headerInterceptor);
        authClientBuilder.c.add(pointParamInterceptor);
        authClientBuilder.c.add(loggingInterceptor);
        a0_2 client = new a0_2(authClientBuilder);
        w_2.b_2 authRetrofitBuilder = new w_2.b_2();
        authRetrofitBuilder.a(baseUrl);
        authRetrofitBuilder.d.add(new y7.a_2(gson));
        authRetrofitBuilder.b = client;
        authService = authRetrofitBuilder.b().b(CarpoolApi.class);
    }

    /**
     * Synchronized so two threads cannot each build a client. The context is not used.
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
    public static abstract class ApiCallback<T> implements x7.d_2<T> {
        public final Context context;
        public int statusCode;
        public CodeResponse response;

        public ApiCallback(Context context) {
            this.context = context;
        }

        // 响应码不为 200 和 201 时也会进入这里
        @Override
        public final void a(x7.b_2<T> request, v_2<T> response) {
            // Re-enables the view that was blocked while the request ran.
            if (getAnchorView() != null) {
                getAnchorView().setClickable(true);
            }

            // Stored so that b and handleError see the HTTP code.
            statusCode = response.a.d;
            // Only 200 and 201 count as success. Other 2xx codes take the error path with an empty
            // body.
            if (statusCode == 200 || statusCode == 201) {
                onSuccess(response.b);
            } else {
                String body = "";

                try {
                    i0_2 responseBody = response.c;
                    // With no body, response stays null and b builds the -1 fallback.
                    if (responseBody == null) {
                        body = "";
                    } else {
                        h_2 bufferedSource = responseBody.k();
                        try {
                            e7.y_2 contentType = responseBody.j();
                            // Falls back to the default charset when the content type names none.
                            Charset charset = contentType == null ? null : contentType.a(d7.a_2.a);
                            if (charset == null) charset = d7.a_2.a;
                            body = bufferedSource.J(f7.c_2.q(bufferedSource, charset));
                        } catch (Throwable th) {
                            // Closes the source before rethrowing, so a read failure does not leak
                            // it.
                            q3.v_2.e(bufferedSource, th);
                            throw th;
                        }
                        q3.v_2.e(bufferedSource, null);

                        // Parses the error body so the server's code and message reach
                        // handleError.
                        this.response = q3.v_2.k(body, CodeResponse.class);
                    }
                } catch (Exception e) {
                    // Any read or parse failure becomes the error text instead of escaping the
                    // callback.
                    body = e.getMessage();
                }

                // All non-success codes go through the same path as transport failures.
                b(request, new Throwable(body));
            }
        }

        public View getAnchorView() {
            return null;
        }

        /**
         * Stops the pull-to-refresh spinner if the activity has one. Any failure is ignored, so
         * contexts without swipe_refresh still work. Overrides should call super.
         */
        public void onSuccess(T data) {
            try {
                SwipeRefreshLayout swipeRefresh = ((Activity) context).findViewById(R.id.swipe_refresh);
                swipeRefresh.setRefreshing(false);
            } catch (Exception e) {
            }
        }

        @Override
        public final void b(x7.b_2<T> api, Throwable t) {
            if (getAnchorView() != null) {
                getAnchorView().setClickable(true);
            }

            // 429 后取消接口请求
            if (statusCode == 429) {
                // Stops this call after a 429 so it is not retried.
                api.cancel();
            }

            // When no server body was parsed, code -1 carries the throwable's message.
            if (response == null) {
                response = new CodeResponse();
                response.setCode(-1);
                response.msg = t.getMessage();
            }

            handleError(statusCode, t, response);
        }

        /**
         * Needs a BaseActivity context to show anything; other contexts only stop the spinner.
         */
        public void handleError(int statusCode, Throwable t, CodeResponse response) {
            try {
                SwipeRefreshLayout swipeRefresh = ((Activity) context).findViewById(R.id.swipe_refresh);
                swipeRefresh.setRefreshing(false);
            } catch (Exception e) {
            }

            // With no reachable host, this opens the no-network screen. Request code 10006 lets
            // the activity spot its result.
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

                    // A 401 ends the session and sends the user to login.
                    if (statusCode == 401) {
                        BaseActivity.app.clearSession();
                        activity.openLogin();
                    } else if (statusCode == 404) {
                        String errorMessage = "地址错误，请退出后重试";
                        // Test builds append the code and raw message to help debugging.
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

                        // Server code 0 means no useful server message, so a generic toast is
                        // shown; otherwise the server's response is shown.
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
                        // Any other status shows the server's response or the -1 fallback.
                        activity.showErrorResponse(response);
                    }
                }
            }
        }
    }
}
