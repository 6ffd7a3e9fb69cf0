/*
 * Holds tracking settings with defaults of 2000 for interval, 12000 for timeout, high-accuracy
 * mode and a cache size of 100. The constructor overwrites every field except cacheSize. The
 * interval and timeout getters clamp the raw fields into fixed ranges.
 */
package com.amap.api.col.locationcache;

import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;

public final class TrackOption {

    public long interval = 2000;

    public long timeout = 12000;

    public AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;

    public String name;

    public long startTime;

    public long endTime;

    public long distance;

    public int priority;

    public int type;

    public int cacheSize = 100;


    public TrackOption(long startTime, long endTime, long distance, String name,
                        long interval, long timeout, int mode, int priority, int type) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.interval = interval;
        this.timeout = timeout;
        this.priority = priority;
        this.distance = distance;
        this.name = name;
        this.type = type;

        // Codes 1, 2 and 3 pick a mode; any other value keeps the Hight_Accuracy default.
        switch(mode){
            case 1:
                this.mode  = AMapLocationMode.Hight_Accuracy;
                break;
            case 2:
                this.mode  = AMapLocationMode.Device_Sensors;
                break;
            case 3:
                this.mode  = AMapLocationMode.Battery_Saving;
                break;
        }
    }

    public final long getInterval() {

        // Clamped to 1000..60000; e.g. 500 returns 1000 and 90000 returns 60000.
        if (interval < 1000) {
            return 1000;
        }

        if (interval > 1000 * 60) {
            return 60000;
        }

        return interval;
    }

    public final long getTimeout() {

        // Clamped to 5000..3000000; e.g. 2000 returns 5000, while 12000 is returned as is.
        if (timeout < 5 * 1000) {
            return 5 * 1000;
        }

        if (timeout > 30 * 100 * 1000) {
            return 30 * 100 * 1000;
        }

        return timeout;
    }

}
