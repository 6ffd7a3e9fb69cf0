package com.obvanex.carpool.stubs.amap;

/**
 * Part of the AMap stand-ins: the arithmetic of AMap's renderer and servers, Web-Mercator pixels
 * (256-px tiles) and great-circle distance.
 */
public final class Geo {

    private Geo() {
    }

    /** {x, y} in pixels at the given zoom. */
    public static double[] toPixels(double lat, double lon, double zoom) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        double size = 256 * Math.pow(2, zoom);
        return new double[] {(lon + 180) / 360 * size, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    /** {lat, lon} of a pixel at the given zoom. */
    public static double[] fromPixels(double x, double y, double zoom) {
        double size = 256 * Math.pow(2, zoom);
        double n = Math.PI - 2 * Math.PI * y / size;
        return new double[] {Math.toDegrees(Math.atan(Math.sinh(n))), x / size * 360 - 180};
    }

    /** Metres between two points (haversine, R = 6371 km). */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
