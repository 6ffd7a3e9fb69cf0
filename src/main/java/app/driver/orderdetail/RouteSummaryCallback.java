/*
 * Receives a drive route result for an OrderListView and rewrites its title with the first path's
 * length in kilometres, followed by the owner's passenger count.
 */
package app.driver.orderdetail;

import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;

import java.util.Locale;

import callback.LocationCallback;

public class RouteSummaryCallback extends LocationCallback {
    public final OrderListView owner;

    public RouteSummaryCallback(OrderListView owner) {
        super(3);
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        final DriveRouteResult driveResult = (DriveRouteResult) result;
        // Takes the first path; an empty path list shows 0, as a null first path does.
        DrivePath drivePath = driveResult.getPaths().isEmpty() ? null : driveResult.getPaths().get(0);
        float mKilometer = 0f;
        if (drivePath != null) {
            // For example, 12345 metres becomes 12.345, which the %.1f format shows as "总里程12.3公里
            // · 3人乘车" for three passengers.
            mKilometer = drivePath.getDistance() / 1000; // 米到公里
        }
        owner.titleText.setText2(String.format(Locale.getDefault(), "总里程%.1f公里%s%d人乘车",
                mKilometer, " · ", owner.passengerCount));
    }
}
