package geo;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;

/**
 * Conversions between the map's LatLng and the search's LatLonPoint, and AMap search messages.
 */
public final class GeoUtils {

    /** The point used when no location is known (Tiananmen, Beijing). */
    public static final LatLonPoint defaultPoint = new LatLonPoint(39.908692, 116.397477);

    /** The last location fix the app got, or null before the first. */
    public static LatLonPoint lastLocation;

    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public static LatLonPoint toLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /** Same as toLatLonPoint: the map position as a search point. */
    public static LatLonPoint toPointString(LatLng latLng) {
        return toLatLonPoint(latLng);
    }

    /** Straight-line distance in metres. */
    public static float distance(LatLng from, LatLng to) {
        return AMapUtils.calculateLineDistance(from, to);
    }

    /** The address text of a reverse geocode, without the province and city. */
    public static String formatAddress(RegeocodeAddress address) {
        String text = address.getFormatAddress();
        if (text == null) return "";
        String prefix = (address.getProvince() == null ? "" : address.getProvince())
                + (address.getCity() == null ? "" : address.getCity());
        return text.startsWith(prefix) && text.length() > prefix.length()
                ? text.substring(prefix.length()) : text;
    }

    /** The message of an AMap search error code. */
    public static String errorMessage(int code) {
        switch (code) {
            case AMapException.CODE_AMAP_INVALID_USER_KEY:
                return AMapException.AMAP_INVALID_USER_KEY;
            case AMapException.CODE_AMAP_CLIENT_SOCKET_TIMEOUT_EXCEPTION:
                return AMapException.AMAP_CLIENT_SOCKET_TIMEOUT_EXCEPTION;
            case AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION:
                return AMapException.AMAP_CLIENT_UNKNOWHOST_EXCEPTION;
            case AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION:
                return AMapException.AMAP_CLIENT_NETWORK_EXCEPTION;
            case AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER:
                return AMapException.AMAP_CLIENT_INVALID_PARAMETER;
            case AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION:
                return AMapException.AMAP_CLIENT_IO_EXCEPTION;
            default:
                return AMapException.AMAP_CLIENT_UNKNOWN_ERROR + " " + code;
        }
    }

    public static String getErrorMessage(int code) {
        return errorMessage(code);
    }
}
