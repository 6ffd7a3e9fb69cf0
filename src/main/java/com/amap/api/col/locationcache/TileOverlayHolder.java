/*
 * Adds tile overlays, fed by a MapTileProvider built from the map's config, to the map core only
 * while the first overlay is unset; mapCore must be an IAMapDelegate.
 */
package com.amap.api.col.locationcache;

import android.os.RemoteException;

import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;

public final class TileOverlayHolder {
    public Object mapCore;
    public boolean visible = false;
    public Object tileOverlay;
    public boolean loaded = false;
    public Object tileOverlay2;

    public TileOverlayHolder() {
    }

    public TileOverlayHolder(IAMapDelegate mapCore) {
        this.mapCore = mapCore;
    }

    public void addOverlays() {
        if ((TileOverlay) this.tileOverlay == null) {
            TileOverlayOptions tileOverlayOptions = new TileOverlayOptions().tileProvider(new MapTileProvider(((IAMapDelegate) this.mapCore).getMapConfig(), false));
            // 10485760 is 10 × 1024 × 1024.
            tileOverlayOptions.memCacheSize(10485760);
            tileOverlayOptions.diskCacheSize(20480);
            tileOverlayOptions.visible(this.visible);
            // Both overlays are added from the same options, with visibility taken from visible at
            // this moment. A RemoteException on the first add leaves tileOverlay null, so the next
            // call tries again.
            try {
                this.tileOverlay = ((IAMapDelegate) this.mapCore).addTileOverlay(tileOverlayOptions);
                this.tileOverlay2 = ((IAMapDelegate) this.mapCore).addTileOverlay(tileOverlayOptions);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
