/*
 * Camera update whose behaviour is chosen by the mode in a: 0 fits the camera to bounds with
 * padding, 1 applies explicit zoom, bearing, tilt and target, 2 scrolls by a pixel offset, and any
 * other value zooms by amount. mergeCameraUpdateDelegate folds this message into another pending
 * one, and runCameraUpdate applies it to the map state.
 */
package com.amap.api.col._3nstrl;

import android.graphics.Point;
import android.util.Pair;

import com.amap.api.maps.model.LatLngBounds;
import com.autonavi.amap.api.mapcore.IGLMapState;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.interfaces.IMapConfig;
import com.autonavi.base.amap.mapcore.FPoint;

public final class m_2 extends AbstractCameraUpdateMessage {
    public final int a;

    public m_2(int mode) {
        this.a = mode;
    }

    @Override
    public final void mergeCameraUpdateDelegate(AbstractCameraUpdateMessage abstractCameraUpdateMessage) {
        switch (this.a) {
            case 0:
                return;
            case 1:
                DPoint geoPoint = this.geoPoint;
                // Mode 1 merge copies only fields this message actually sets: a non-null target
                // and non-NaN zoom, bearing and tilt; the rest keep the other message's values.
                DPoint merged = geoPoint == null ? abstractCameraUpdateMessage.geoPoint : geoPoint;
                abstractCameraUpdateMessage.geoPoint = merged;
                abstractCameraUpdateMessage.zoom = Float.isNaN(this.zoom) ? abstractCameraUpdateMessage.zoom : this.zoom;
                abstractCameraUpdateMessage.bearing = Float.isNaN(this.bearing) ? abstractCameraUpdateMessage.bearing : this.bearing;
                abstractCameraUpdateMessage.tilt = Float.isNaN(this.tilt) ? abstractCameraUpdateMessage.tilt : this.tilt;
                return;
            case 2:
                return;
            default:
                // Zoom-by messages accumulate, so +1 then +2 becomes +3; modes 0 and 2 do not
                // merge.
                abstractCameraUpdateMessage.amount += this.amount;
                return;
        }
    }

    @Override
    public final void runCameraUpdate(IGLMapState iGLMapState) {
        switch (this.a) {
            case 0:
                IMapConfig mapConfig = this.mapConfig;
                FPoint[] points = r3_2.a;
                LatLngBounds latLngBounds = this.bounds;
                int width = this.width;
                int height = this.height;
                // Each padding is raised to at least 1 pixel before the bounds are fitted.
                int left = Math.max(this.paddingLeft, 1);
                int right = Math.max(this.paddingRight, 1);
                int top = Math.max(this.paddingTop, 1);
                int bottom = Math.max(this.paddingBottom, 1);
                Pair boundsToCamera = r3_2.l(mapConfig, left, right, top, bottom, latLngBounds, width, height);
                // A null result leaves the map state untouched; otherwise zoom and centre are set
                // and tilt and rotation are reset to zero.
                if (boundsToCamera != null) {
                    iGLMapState.setMapZoomer(((Float) boundsToCamera.first).floatValue());
                    Point center = (IPoint) boundsToCamera.second;
                    iGLMapState.setMapGeoCenter(center.x, center.y);
                    iGLMapState.setCameraDegree(0.0F);
                    iGLMapState.setMapAngle(0.0F);
                    return;
                }
                return;
            case 1:
                normalChange(iGLMapState);
                return;
            case 2:
                float f = this.xPixel;
                float f2 = this.yPixel;
                Point point = new Point();
                // The screen centre shifted by the pixel offset becomes the new geo centre, e.g.
                // width 1080, height 1920, xPixel 100, yPixel 0 gives point (640, 960).
                iGLMapState.screenToP20Point((int) ((((float) this.width) / 2.0f) + f), (int) ((((float) this.height) / 2.0f) + f2), point);
                iGLMapState.setMapGeoCenter(point.x, point.y);
                return;
            default:
                // The new zoom is the current zoom plus amount, passed through r3_2.d with the map
                // config before the normal change applies it.
                this.zoom = iGLMapState.getMapZoomer() + this.amount;
                this.zoom = r3_2.d(this.mapConfig, this.zoom);
                normalChange(iGLMapState);
                return;
        }
    }
}
