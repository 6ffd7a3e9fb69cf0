package api;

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

public final class PointParamInterceptor implements x_2 {
    /**
     * Holds no state, so one shared instance serves both clients.
     */
    public static final PointParamInterceptor INSTANCE = new PointParamInterceptor();

    @Override
    public final h0_2 a(x_2.a_2 chain) throws IOException {
        g_2 realChain = (g_2) chain;
        c0_2 request = realChain.f;
        new LinkedHashMap();
        String method = request.c;
        g0_2 body = request.e;
        Map tags = request.f.isEmpty() ? new LinkedHashMap<>() : new LinkedHashMap<>(request.f);
        v_2.a_2 headersBuilder = request.d.c();
        w_2.a_2 urlBuilder = request.b_4.f();
        // Appends the "point" query parameter to every request. Its value is read when each
        // request is sent.
        urlBuilder.a("point", n5.e_2.i);
        w_2 url = urlBuilder.b();
        v_2 headers2 = headersBuilder.c();
        byte[] emptyBytes = f7.c_2.a;
        Map immutableTags = tags.isEmpty() ? l_2.a : Collections.unmodifiableMap(new LinkedHashMap<>(tags));
        // Keeps method, headers, body and tags; only the URL changes.
        return realChain.c(new c0_2(url, method, headers2, body, immutableTags));
    }
}
