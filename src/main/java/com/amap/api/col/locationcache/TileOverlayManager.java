/*
 * Manages the map's tile overlays: one built-in MapTileOverlay fed by a TransparentTileProvider
 * over the map delegate's tile source, plus a list of ITileOverlayDelegate objects kept sorted by
 * z-index. Fling, resume, refresh, destroy and cache-clear calls go to the built-in overlay where
 * it applies, then to each delegate while the overlays lock is held. refresh decides whether the
 * built-in overlay is refreshed or disabled, based on the world-grid setting, camera position, map
 * type and map language.
 */
package com.amap.api.col.locationcache;

import android.content.Context;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.TileOverlayOptions;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.autonavi.base.amap.api.mapcore.overlays.ITileOverlayDelegate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class TileOverlayManager {
    public List<ITileOverlayDelegate> overlays = new ArrayList();
    public IAMapDelegate mapDelegate;
    public ZIndexComparator zIndexComparator = new ZIndexComparator();
    public List<Integer> overlayIds = new ArrayList();
    public Context context;
    public MapTileOverlay tileOverlay = null;
    public float[] matrixValues = new float[16];

    public TileOverlayManager(Context context, IAMapDelegate mapDelegate) {
        this.mapDelegate = mapDelegate;
        this.context = context;

        // mapDelegate is cast to AMapDelegateImpl, so this constructor needs that implementation.
        // 10485760 is 10 × 1024 × 1024.
        TransparentTileProvider customMapTransparentTileProvider = new TransparentTileProvider(((AMapDelegateImpl) mapDelegate).tileSource, true);
        TileOverlayOptions tileOverlayOptions = (new TileOverlayOptions()).tileProvider(customMapTransparentTileProvider);
        tileOverlayOptions.memCacheSize(10485760);
        tileOverlayOptions.diskCacheSize(20480);
        this.tileOverlay = new MapTileOverlay(tileOverlayOptions, this, true);
    }

    /**
     * Removing before adding keeps one entry per overlay. Adding again moves the overlay to the
     * end, and because Collections.sort is stable, it then sorts after other overlays with an
     * equal z-index. The nested lock on the same list is re-entrant.
     */
    public final void addOverlay(ITileOverlayDelegate overlay) {
        synchronized (this.overlays) {
            synchronized (this.overlays) {
                this.overlays.remove(overlay);
            }

            this.overlays.add(overlay);
        }

        synchronized (this.overlays) {
            Collections.sort(this.overlays, this.zIndexComparator);
        }
    }

    /**
     * Gates the built-in overlay logic in refresh; a null mapDelegate turns it off.
     */
    public final boolean isWorldGridEnabled() {
        if (this.mapDelegate == null) {
            return false;
        }
        return MapsInitializer.isLoadWorldGridMap()
                || mapDelegate.getMapConfig().getMapLanguage().equals("en")
                ;
    }

    public final void notifyFling(boolean flinging) {
        // The tile worker is paused or unpaused only when the fling state changes: paused while
        // flinging, resumed after. The delegates are told on every call.
        if (this.tileOverlay != null && this.tileOverlay.flinging != flinging) {
            this.tileOverlay.flinging = flinging;
            TileWorker worker = this.tileOverlay.tileWorker;
            if (worker != null) {
                worker.setPaused(flinging);
            }
        }
        synchronized(this.overlays) {
            int size = this.overlays.size();

            for(int i = 0; i < size; ++i) {
                ITileOverlayDelegate overlay = this.overlays.get(i);
                if(overlay != null) {
                    overlay.onFling(flinging);
                }
            }
        }
    }

    public final void notifyResume() {
        if (this.tileOverlay != null) {
            TileWorker worker = this.tileOverlay.tileWorker;
            if (worker != null) {
                // Unpauses the worker without changing the flinging flag.
                worker.setPaused(false);
            }
        }

        synchronized(this.overlays) {
            int size = this.overlays.size();

            for(int i = 0; i < size; ++i) {
                ITileOverlayDelegate overlay = this.overlays.get(i);
                if(overlay != null) {
                    overlay.onResume();
                }
            }
        }
    }

    public final void refresh(boolean forceRefresh) {
        try {
            if(this.isWorldGridEnabled()) {
                CameraPosition cameraPosition = this.mapDelegate.getCameraPosition();
                if(cameraPosition == null) {
                    return;
                }

                // Abroad above zoom 6, the built-in overlay is refreshed only for map type 1 and
                // disabled otherwise. Elsewhere, it is refreshed only when the language is en.
                // Example: abroad at zoom 10 on map type 2 disables it.
                if(cameraPosition.isAbroad && cameraPosition.zoom > 6.0F) {
                    if(this.mapDelegate.getMapType() != 1) {
                        if(this.tileOverlay != null) {
                            this.tileOverlay.disable();
                        }
                    } else if(this.tileOverlay != null) {
                        this.tileOverlay.refresh(forceRefresh);
                    }
                } else if(this.tileOverlay != null) {
                    if(!this.mapDelegate.getMapConfig().getMapLanguage().equals("en")) {
                        this.tileOverlay.disable();
                    } else {
                        this.tileOverlay.refresh(forceRefresh);
                    }
                }
            }

            synchronized(this.overlays) {
                int size = this.overlays.size();

                for(int i = 0; i < size; ++i) {
                    ITileOverlayDelegate overlay = this.overlays.get(i);
                    // Invisible delegates are skipped.
                    if(overlay != null && overlay.isVisible()) {
                        overlay.refresh(forceRefresh);
                    }
                }
                return;
            }
        } catch (Throwable t) {
            // Any failure, including one thrown by a delegate, is logged and stops the refresh of
            // the remaining delegates.
            ErrorLogger.log(t, "TileOverlayView", "refresh");
        }
    }

    public final void destroy() {
        synchronized(this.overlays) {
            int size = this.overlays.size();

            for(int i = 0; i < size; ++i) {
                ITileOverlayDelegate overlay = this.overlays.get(i);
                if(overlay != null) {
                    // Each delegate is destroyed and the list is emptied; tileOverlay itself is
                    // left as it is.
                    overlay.destroy(true);
                }
            }

            this.overlays.clear();
        }
    }

    public final void clearTileCache() {
        if (this.tileOverlay != null) {
            this.tileOverlay.clearTileCache();
            // The current time is stored under Map3DCache/time only when the built-in overlay
            // exists and was cleared.
            SpUtil.putLong(context, "Map3DCache", "time", System.currentTimeMillis());
        }

        synchronized(this.overlays) {
            int size = this.overlays.size();

            for(int i = 0; i < size; ++i) {
                ITileOverlayDelegate overlay = this.overlays.get(i);
                if(overlay != null) {
                    overlay.clearTileCache();
                }
            }
        }
    }

    public static final class ZIndexComparator implements Serializable, Comparator<Object> {
        @Override
        public final int compare(Object first, Object second) {
            ITileOverlayDelegate firstOverlay = (ITileOverlayDelegate)first;
            ITileOverlayDelegate secondOverlay = (ITileOverlayDelegate)second;
            // A null operand or a getZIndex failure makes the pair compare equal, which leaves
            // their relative order to the stable sort.
            if(firstOverlay != null && secondOverlay != null) {
                try {
                    float firstZ = firstOverlay.getZIndex();
                    float secondZ = secondOverlay.getZIndex();
                    return Float.compare(firstZ, secondZ);
                } catch (Throwable t) {
                    ErrorLogger.log(t, "TileOverlayView", "compare");
                    t.printStackTrace();
                }
            }

            return 0;
        }
    }
}
