package com.obvanex.carpool.stubs.amap;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.autonavi.amap.mapcore.interfaces.IMapFragmentDelegate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stands in for AMap's map renderer in MapView: the constructors skip the SDK's GL delegate
 * (FrameLayout's own constructor still runs, so inflation, ids and layout work), getMap() hands
 * out one AMap kept by ShadowAMap, and the lifecycle calls reach no renderer. It extends
 * ShadowViewGroup because a View shadow must extend the shadow of its nearest shadowed superclass.
 */
@Implements(value = MapView.class, isInAndroidSdk = false)
public class ShadowMapView extends ShadowViewGroup {
    @RealObject
    private MapView realView;
    private AMap map;
    private final IMapFragmentDelegate delegate = DelegateBag.noop(IMapFragmentDelegate.class);

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void __constructor__(Context context, AttributeSet attrs) {
    }

    @Implementation
    protected void __constructor__(Context context, AttributeSet attrs, int defStyle) {
    }

    /** The real setVisibility calls into this; a no-op delegate keeps it quiet. */
    @Implementation
    protected IMapFragmentDelegate getMapFragmentDelegate() {
        return delegate;
    }

    @Implementation
    protected AMap getMap() {
        if (map == null) {
            map = ShadowAMap.create(realView);
        }
        return map;
    }

    /** The lifecycle calls reach no renderer here. */
    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
    }

    @Implementation
    protected void onResume() {
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onDestroy() {
    }

    @Implementation
    protected void onSaveInstanceState(Bundle outState) {
    }
}
