/*
 * Builds the client description for the track SDK from its name, version, product string and
 * package list, returning null if the builder throws TrackException.
 */
package com.amap.api.col.locationcache;

public final class TrackSdkConfig {
    public static final String[] trackPackages = new String[]{"com.amap.track"};

    public TrackSdkConfig() {
    }

    public static ServerResponse buildTrackClient() {
        ServerResponse clientInfo = null;
        try {
            ServerResponse.Builder builder = new ServerResponse.Builder("track", "1.4.0", "AMAP_TRACK_Android_1.4.0");
            builder.sdkPackages(trackPackages);
            // message carries the version string as well.
            builder.message = "1.4.0";
            clientInfo = builder.build();
        } catch (TrackException e) {
            e.toString();
        }
        return clientInfo;
    }
}
