/*
 * Static helpers that load car images through the authenticated service, map day codes to icon
 * resources, format sets of weekdays as Chinese labels, and convert between map points and
 * "lon,lat" text. The text form puts longitude first, but the map point constructors take latitude
 * first, so each parser swaps the two parts.
 */
package api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.obvanex.carpool.R;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimImageView;

import okhttp3.ResponseBody;

import geo.GeoUtils;

import java.util.Locale;

import androidx.annotation.Nullable;

public final class CarpoolUtils {
    /**
     * A null context or view does nothing, and a null URL shows the placeholder car drawable. The
     * image is fetched through authService, so the request carries the token, device headers and
     * point parameter. Failures go through ApiCallback's usual error handling on the given
     * context.
     */
    public static void loadImage(Context context, @Nullable String imgUrl, SlimImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }

        if (imgUrl == null) {
            imageView.setImageResource(R.drawable.bg_placeholder_car);
            return;
        }

        CarpoolApp.instance.apiClient.authService.getFromUrl(imgUrl).enqueue(new ApiClient.ApiCallback<ResponseBody>(context) {
            @Override
            public void onSuccess(ResponseBody data) {
                super.onSuccess(data);
                if (data != null) {
                    // The whole body stream is decoded into one bitmap, which then fills the view.
                    Bitmap bitmap = BitmapFactory.decodeStream(data.byteStream());
                    imageView.setBitmap(bitmap);
                    imageView.matchParent();
                }
            }
        });
    }

    /**
     * Codes 1 to 7 are Monday to Sunday and 9 means working days; null or any other value gets the
     * repeat icon.
     */
    public static int getWeekdayIconRes(Integer weekday) {
        if (weekday == null) {
            return R.drawable.product_day_repeat_2;
        }

        switch (weekday) {
            case 1:
                return R.drawable.product_mo_2;
            case 2:
                return R.drawable.product_t_u_2;
            case 3:
                return R.drawable.product_wednesday_2;
            case 4:
                return R.drawable.product_thursday_2;
            case 5:
                return R.drawable.product_fr_2;
            case 6:
                return R.drawable.product_sa_on_2;
            case 7:
                return R.drawable.product_su_on_2;
            case 9:
                return R.drawable.product_working_day_2;
            default:
                return R.drawable.product_day_repeat_2;
        }
    }

    /**
     * Avatar icon for an avatar id; avatars use the same icon set as getWeekdayIconRes.
     */
    public static int getAvatarRes(Integer avatarId) {
        return getWeekdayIconRes(avatarId);
    }

    /**
     * Same as getAvatarRes.
     */
    public static int getAvatarResource(Integer avatarId) {
        return getWeekdayIconRes(avatarId);
    }

    /**
     * 格式化超级顺风车的日期
     */
    public static String formatWeekdays(String date) {
        if (date == null) {
            return "";
        }

        // The input is 1-based day numbers joined by |, with 1 for Monday. Exactly seven parts
        // returns the every-day label without parsing them. An empty string, a non-numeric part or
        // a number outside 1 to 7 throws.
        String[] split = date.split("\\|");
        if (split.length == 7) {
            return "每一天";
        }

        boolean[] weekBool = new boolean[7];
        for (String s : split) {
            weekBool[Integer.parseInt(s) - 1] = true;
        }

        // Monday to Friday with no weekend day gives the working-day label. Otherwise the days are
        // listed in week order, not input order: "5|1|3" gives 周一,周三,周五 once the trailing comma is
        // cut off.
        if (weekBool[0] && weekBool[1] && weekBool[2] && weekBool[3] && weekBool[4] && !weekBool[5] && !weekBool[6]) {
            return "工作日";
        } else {
            String str = "";
            if (weekBool[0]) {
                str = str + "周一,";
            }
            if (weekBool[1]) {
                str = str + "周二,";
            }
            if (weekBool[2]) {
                str = str + "周三,";
            }
            if (weekBool[3]) {
                str = str + "周四,";
            }
            if (weekBool[4]) {
                str = str + "周五,";
            }
            if (weekBool[5]) {
                str = str + "周六,";
            }
            if (weekBool[6]) {
                str = str + "周日,";
            }
            return str.substring(0, str.length() > 0 ? (str.length() - 1) : 0);
        }
    }

    public static String formatLatLon(LatLonPoint latLon) {
        if (latLon == null) {
            return "";
        }

        // Locale.US keeps the decimal separator a dot on every device locale, and %f gives six
        // decimals. Longitude 116.4 with latitude 39.9 gives 116.400000,39.900000.
        return String.format(Locale.US, "%f%s%f", latLon.getLongitude(), ",", latLon.getLatitude());
    }

    public static String getLatitudeText(String text) {
        if (text == null) {
            return "";
        }

        String[] split = text.split(",");
        // Returns the part after the first comma; text with no comma throws
        // ArrayIndexOutOfBoundsException.
        return split[1];
    }

    public static String getLongitudeText(String text) {
        if (text == null) {
            return "";
        }

        String[] split = text.split(",");
        // Text with no comma comes back whole.
        return split[0];
    }

    public static LatLng parseLatLng(String text) {
        // Empty text, or any number of parts other than two, falls back to the default point;
        // non-numeric parts throw NumberFormatException. LatLng takes latitude first, so split[1]
        // is passed first.
        if (!TextUtils.isEmpty(text)) {
            String[] split = text.split(",");
            if (split.length == 2) {
                return new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
            }
        }

        return GeoUtils.toLatLng(GeoUtils.defaultPoint);
    }

    /**
     * Same as formatLatLon: a point as its "lon,lat" text.
     */
    public static String convertPoint(LatLonPoint latLon) {
        return formatLatLon(latLon);
    }

    /**
     * Same as parseLatLonPoint: "lon,lat" text as a point.
     */
    public static LatLonPoint convertPoint(String text) {
        return parseLatLonPoint(text);
    }

    public static LatLonPoint parseLatLonPoint(String text) {
        // Same fallback and parse rules as parseLatLng; LatLonPoint also takes latitude first.
        if (TextUtils.isEmpty(text)) {
            return GeoUtils.defaultPoint;
        } else {
            String[] split = text.split(",");
            if (split.length != 2) {
                return GeoUtils.defaultPoint;
            } else {
                return new LatLonPoint(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
            }
        }
    }
}
