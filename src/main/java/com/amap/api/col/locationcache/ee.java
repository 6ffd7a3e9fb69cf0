package com.amap.api.col.locationcache;

/**
 * String-building helper: appends a number followed by two texts.
 */
public final class ee {

    /**
     * Appends value, then suffix, then separator to builder; for example (2, "人乘车", " · ") gives
     * "2人乘车 · ".
     */
    public static void a(StringBuilder builder, int value, String suffix, String separator) {
        builder.append(value);
        builder.append(suffix);
        builder.append(separator);
    }
}
