package com.obvanex.carpool.stubs;

import com.obvanex.carpool.stubs.wechat.WeChatApp;
import com.obvanex.carpool.stubs.wechat.WeChatServer;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * Part of the stand-ins: clears their static state after every test. Robolectric calls no @Resetter of a shadow
 * listed in robolectric.properties, but it calls reset() of every ShadowProvider named in
 * META-INF/services; this one adds no shadow and instruments nothing.
 */
public class StubsResetProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker tracker) {
        WeChatServer.reset();
        WeChatApp.sent.clear();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
