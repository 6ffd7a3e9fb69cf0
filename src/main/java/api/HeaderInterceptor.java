package api;

import android.os.Build;

import e7.c0_2;
import e7.g0_2;
import e7.h0_2;
import e7.v_2;
import e7.w_2;
import e7.x_2;

import j7.g_2;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import q6.l_2;

public final class HeaderInterceptor implements x_2 {
    // 0：添加设备信息请求头；其他：添加 Authorization 请求头
    public final int type;

    public final ApiClient client;

    @Override
    public final h0_2 a(x_2.a_2 chain) throws IOException {
        // Type 0 adds the device headers; any other value adds Authorization.
        switch (type) {
            case 0:
                return addDeviceHeaders((g_2) chain);
            default:
                return addAuthorization((g_2) chain);
        }
    }

    private h0_2 addDeviceHeaders(g_2 chain) throws IOException {
        c0_2 request = chain.f;
        c0_2.a_2 builder = new c0_2.a_2(request);
        // Each header is removed before it is added, so it replaces a value the caller set instead
        // of sending it twice.
        builder.c.d("User-Agent");
        builder.a("User-Agent", "Android");
        builder.c.d("platform");
        builder.a("platform", "Android");
        builder.c.d("version");
        builder.a("version", "19");
        builder.c.d("appstore");
        builder.a("appstore", "vivo");
        builder.c.d("deviceName");
        builder.a("deviceName", client.app.preferences.getDeviceName());
        builder.c.d("model");
        builder.a("model", Build.MODEL);
        builder.c.d("osVersion");
        builder.a("osVersion", Build.VERSION.RELEASE);
        builder.c.d("osSdk");
        builder.a("osSdk", "" + Build.VERSION.SDK_INT);
        builder.c.d("manufacturer");
        builder.a("manufacturer", Build.BRAND);
        // Passes the rebuilt request on down the chain.
        return chain.c(builder.b());
    }

    private h0_2 addAuthorization(g_2 chain) throws IOException {
        c0_2 request = chain.f;
        new LinkedHashMap<>();
        w_2 url = request.b_4;
        String method = request.c;
        g0_2 body = request.e;
        Map tags = request.f.isEmpty() ? new LinkedHashMap<>() : new LinkedHashMap<>(request.f);
        v_2.a_2 headersBuilder = request.d.c();
        headersBuilder.d("Authorization");
        // The token is read on every request, so a new login takes effect without rebuilding the
        // client.
        String value = "Bearer " + client.app.preferences.getToken();
        headersBuilder.a("Authorization", value);
        // A request without a URL cannot be rebuilt, so this fails loudly.
        if (url == null) {
            throw new IllegalStateException("url == null".toString());
        }
        v_2 headers = headersBuilder.c();
        byte[] emptyBytes = f7.c_2.a;
        // Empty tags reuse the shared empty map; otherwise the request gets a read-only copy.
        Map immutableTags = tags.isEmpty() ? l_2.a : Collections.unmodifiableMap(new LinkedHashMap<>(tags));
        // Same URL, method, body and tags; only the headers change.
        return chain.c(new c0_2(url, method, headers, body, immutableTags));
    }

    public HeaderInterceptor(ApiClient client, int type) {
        this.type = type;
        this.client = client;
    }
}
