/*
 * Request holder whose getters return its own mutable fields, so callers set the URL and fill the
 * header and parameter maps directly.
 */
package com.amap.api.col._3nstrl;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public final class m9 extends hb {
    public String n;
    public Map<String, String> m = new HashMap();
    public Map<String, String> o = new HashMap();

    @Override
    public final Map<String, String> getParams() {
        return this.o;
    }

    @Override
    public final Map<String, String> getRequestHead() {
        return this.m;
    }

    @Override
    public final String getURL() {
        return this.n;
    }
}
