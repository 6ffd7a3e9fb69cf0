/*
 * An OkHttp interceptor that rewrites each outgoing request's headers in one of two modes chosen
 * at construction. Type 0 sets fixed device and OS identification headers, and any other type sets
 * a bearer Authorization header from the stored token. ApiClient installs type 0 on both clients
 * and puts a type 1 ahead of it on the authenticated client. Values are read from the app
 * preferences on every request, so a change applies to the next call without rebuilding a client.
 */
package api;

import android.os.Build;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.LinkedHashMap;

public final class HeaderInterceptor implements Interceptor {
    // 0：添加设备信息请求头；其他：添加 Authorization 请求头
    public final int type;

    /**
     * Gives access to the app preferences for the device name and the token.
     */
    public final ApiClient client;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        switch (type) {
            case 0:
                return addDeviceHeaders(chain);
            default:
                return addAuthorization(chain);
        }
    }

    private Response addDeviceHeaders(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // Each header is removed before it is added, so the request ends up with exactly one value
        // per name, replacing anything set by the caller or an earlier interceptor.
        builder.removeHeader("User-Agent");
        builder.addHeader("User-Agent", "Android");
        builder.removeHeader("platform");
        builder.addHeader("platform", "Android");
        builder.removeHeader("version");
        builder.addHeader("version", "19");
        builder.removeHeader("appstore");
        builder.addHeader("appstore", "vivo");
        builder.removeHeader("deviceName");
        builder.addHeader("deviceName", client.app.preferences.getDeviceName());
        builder.removeHeader("model");
        builder.addHeader("model", Build.MODEL);
        builder.removeHeader("osVersion");
        builder.addHeader("osVersion", Build.VERSION.RELEASE);
        builder.removeHeader("osSdk");
        builder.addHeader("osSdk", "" + Build.VERSION.SDK_INT);
        builder.removeHeader("manufacturer");
        builder.addHeader("manufacturer", Build.BRAND);
        return chain.proceed(builder.build());
    }

    private Response addAuthorization(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        new LinkedHashMap<>();
        HttpUrl url = request.url();
        String method = request.method();
        RequestBody body = request.body();
        Headers.Builder headersBuilder = request.headers().newBuilder();
        // Removes all existing Authorization headers first, so only one is sent.
        headersBuilder.removeAll("Authorization");
        // The token is read on each request, so a token saved later applies to the next call.
        String value = "Bearer " + client.app.preferences.getToken();
        headersBuilder.add("Authorization", value);
        if (url == null) {
            throw new IllegalStateException("url == null".toString());
        }
        Headers headers = headersBuilder.build();
        // Same URL, method, body and tags (newBuilder copies the tags); only the headers change.
        return chain.proceed(request.newBuilder().url(url).method(method, body).headers(headers).build());
    }

    public HeaderInterceptor(ApiClient client, int type) {
        this.type = type;
        this.client = client;
    }
}
