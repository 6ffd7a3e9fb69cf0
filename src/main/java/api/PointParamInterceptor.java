/*
 * A stateless interceptor, shared as one instance by both API clients, that appends the current
 * position to every request URL as a point query parameter.
 */
package api;

import app.GlobalState;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.LinkedHashMap;

public final class PointParamInterceptor implements Interceptor {
    public static final PointParamInterceptor INSTANCE = new PointParamInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Interceptor.Chain realChain = chain;
        Request request = realChain.request();
        new LinkedHashMap();
        String method = request.method();
        RequestBody body = request.body();
        Headers.Builder headersBuilder = request.headers().newBuilder();
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        // The position is read from GlobalState when the request is sent. addQueryParameter
        // appends rather than replaces, so a request that already has a point parameter ends up
        // carrying both values.
        urlBuilder.addQueryParameter("point", GlobalState.currentPosition);
        HttpUrl url = urlBuilder.build();
        Headers headers2 = headersBuilder.build();
        // Keeps method, headers, body and tags (newBuilder copies the tags); only the URL changes.
        return realChain.proceed(request.newBuilder().url(url).method(method, body).headers(headers2).build());
    }
}
