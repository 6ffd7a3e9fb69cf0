/*
 * Handles taps from the navigation sheet and the share sheet, and picks its action from the kind
 * fixed at construction. Kinds 0 and 1 dismiss the NavigationDialog and, if the matching map app
 * is installed, start it with a deep-link URI built from the stored name and coordinates. Kind 2,
 * which the ShareSheet constructor sets, opens an SMS compose screen with the coordinates and name
 * as the body and then closes the sheet. The target is stored as Object and cast in onClick, so
 * the kind must match the target type or the cast throws ClassCastException.
 */
package app.orders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Locale;

import app.ui.ShareSheet;
import util.MainThread;

public final class NavigationClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    /**
     * The coordinates are kept as strings and inserted into URIs or text as given, and only kind 1
     * parses them as numbers.
     */
    public final String latitude, longitude, name;

    public NavigationClickListener(NavigationDialog dialog, String latitude, String longitude, String name, int kind) {
        this.kind = kind;
        this.target = dialog;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
    }

    /**
     * This constructor always sets kind 2, so onClick goes to the default branch, which composes
     * an SMS.
     */
    public NavigationClickListener(ShareSheet sheet, String latitude, String longitude, String name) {
        this.kind = 2;
        this.target = sheet;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                NavigationDialog dialog = (NavigationDialog) target;
                String latitude = this.latitude;
                String longitude = this.longitude;
                String name = this.name;
                // The dialog is dismissed before the install check, so a tap closes it even when
                // no app is started.
                dialog.dismiss();
                Context context = dialog.getContext();
                // The package is checked again at click time, because the app may have been
                // removed after bindNavigation ran.
                if (context != null && MainThread.isAppInstalled(context, "com.autonavi.minimap")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    // Locale.ENGLISH keeps the formatting independent of the device locale. For
                    // example, lat "39.9" and lon "116.4" end the URI with
                    // "&lat=39.9&lon=116.4&dev=0".
                    intent.setData(Uri.parse(String.format(Locale.ENGLISH, "androidamap://navi?sourceApplication=%s&poiname=%s&lat=%s&lon=%s&dev=0", context.getPackageName(), name, latitude, longitude)));
                    context.startActivity(intent);
                    return;
                } else {
                    return;
                }
            }
            case 1: {
                NavigationDialog dialog = (NavigationDialog) this.target;
                String latitude = this.latitude;
                String longitude = this.longitude;
                String name = this.name;

                dialog.dismiss();
                Context context = dialog.getContext();

                if (context != null && MainThread.isAppInstalled(context, "com.baidu.BaiduMap")) {
                    // A non-numeric latitude or longitude throws NumberFormatException here,
                    // before any intent is started.
                    double latWgs84 = Double.parseDouble(latitude);
                    double lngWgs84 = Double.parseDouble(longitude);

                    double lat = latWgs84;
                    double lng = lngWgs84;

                    double PI = 52.35987755982988; // 3000 * PI / 180

                    // The converted coordinates are not used by the Baidu URL below.
                    Math.sqrt(lat * lat + lng * lng);
                    Math.sin(lat * PI);
                    double theta = Math.atan2(lat, lng) + 0.00003 * Math.cos(lng * PI);

                    Math.sin(theta);
                    Math.cos(theta);

                    Intent intent = new Intent();
                    // This URI carries only the destination name and the calling package name.
                    intent.setData(Uri.parse(String.format(Locale.ENGLISH,
                            "baidumap://map/navi?query=%s&src=%s", name, context.getPackageName())));
                    context.startActivity(intent);
                }
                return;
            }
            default: {
                ShareSheet sheet = (ShareSheet) this.target;
                String latitude = this.latitude;
                String longitude = this.longitude;
                String name = this.name;

                // The smsto: URI with no number opens a compose screen with no recipient filled
                // in.
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"));
                // The body has three lines. For example, "39.9", "116.4" and "Station" are joined
                // with newlines.
                intent.putExtra("sms_body", latitude + "\n" + longitude + "\n" + name);

                sheet.getContext().startActivity(intent);

                // The sheet is closed only after startActivity returns.
                sheet.close();
                return;
            }
        }
    }
}
