package com.obvanex.carpool.stubs.amap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for AMap's route server: one path of straight legs from, through the pass-by points,
 * to; one step per leg (11 points along it); distance the great-circle length, duration at 30 km/h
 * driving or 5 km/h walking. The answer comes on the main looper.
 */
@Implements(value = RouteSearch.class, isInAndroidSdk = false)
public class ShadowRouteSearch {
    private static final float DRIVE_SPEED = 30000f / 3600f;
    private static final float WALK_SPEED = 5000f / 3600f;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RouteSearch.OnRouteSearchListener listener;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setRouteSearchListener(RouteSearch.OnRouteSearchListener value) {
        listener = value;
    }

    @Implementation
    protected void calculateDriveRouteAsyn(RouteSearch.DriveRouteQuery query) {
        int code = LocalPlaces.resultCode();
        DriveRouteResult result = code == 1000 ? drive(query) : null;
        RouteSearch.OnRouteSearchListener target = listener;
        if (target != null) {
            main.post(() -> target.onDriveRouteSearched(result, code));
        }
    }

    @Implementation
    protected void calculateWalkRouteAsyn(RouteSearch.WalkRouteQuery query) {
        int code = LocalPlaces.resultCode();
        WalkRouteResult result = code == 1000 ? walk(query) : null;
        RouteSearch.OnRouteSearchListener target = listener;
        if (target != null) {
            main.post(() -> target.onWalkRouteSearched(result, code));
        }
    }

    static List<LatLonPoint> leg(LatLonPoint a, LatLonPoint b) {
        List<LatLonPoint> points = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            double t = i / 10.0;
            points.add(new LatLonPoint(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * t,
                    a.getLongitude() + (b.getLongitude() - a.getLongitude()) * t));
        }
        return points;
    }

    static DriveRouteResult drive(RouteSearch.DriveRouteQuery query) {
        List<LatLonPoint> stops = new ArrayList<>();
        stops.add(query.getFromAndTo().getFrom());
        if (query.getPassedByPoints() != null) {
            stops.addAll(query.getPassedByPoints());
        }
        stops.add(query.getFromAndTo().getTo());
        List<DriveStep> steps = new ArrayList<>();
        List<LatLonPoint> line = new ArrayList<>();
        float total = 0;
        for (int i = 0; i + 1 < stops.size(); i++) {
            DriveStep step = new DriveStep();
            float distance = (float) LocalPlaces.distance(stops.get(i), stops.get(i + 1));
            step.setDistance(distance);
            step.setDuration(distance / DRIVE_SPEED);
            step.setPolyline(leg(stops.get(i), stops.get(i + 1)));
            steps.add(step);
            line.addAll(step.getPolyline());
            total += distance;
        }
        DrivePath path = new DrivePath();
        path.setSteps(steps);
        path.setPolyline(line);
        path.setDistance(total);
        path.setDuration((long) (total / DRIVE_SPEED));
        List<DrivePath> paths = new ArrayList<>();
        paths.add(path);
        DriveRouteResult result = new DriveRouteResult();
        result.setPaths(paths);
        result.setStartPos(query.getFromAndTo().getFrom());
        result.setTargetPos(query.getFromAndTo().getTo());
        result.setDriveQuery(query);
        return result;
    }

    static WalkRouteResult walk(RouteSearch.WalkRouteQuery query) {
        LatLonPoint from = query.getFromAndTo().getFrom();
        LatLonPoint to = query.getFromAndTo().getTo();
        WalkStep step = new WalkStep();
        float distance = (float) LocalPlaces.distance(from, to);
        step.setDistance(distance);
        step.setDuration(distance / WALK_SPEED);
        step.setPolyline(leg(from, to));
        List<WalkStep> steps = new ArrayList<>();
        steps.add(step);
        WalkPath path = new WalkPath();
        path.setSteps(steps);
        path.setPolyline(step.getPolyline());
        path.setDistance(distance);
        path.setDuration((long) (distance / WALK_SPEED));
        List<WalkPath> paths = new ArrayList<>();
        paths.add(path);
        WalkRouteResult result = new WalkRouteResult();
        result.setPaths(paths);
        result.setStartPos(from);
        result.setTargetPos(to);
        result.setWalkQuery(query);
        return result;
    }
}
