package com.amap.api.col.locationcache;

/**
 * The tracking settings under the name callers import; all logic is in TrackOption.
 */
public final class v8 extends TrackOption {

    public v8(long startTime, long endTime, long distance, String name,
              long interval, long timeout, int mode, int priority, int type) {
        super(startTime, endTime, distance, name, interval, timeout, mode, priority, type);
    }
}
