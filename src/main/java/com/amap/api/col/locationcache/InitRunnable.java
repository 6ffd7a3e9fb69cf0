/*
 * Runs the target's initializer against the target's context on whatever thread executes it,
 * discarding every failure so run never throws.
 */
package com.amap.api.col.locationcache;

import android.content.Context;

public final class InitRunnable implements Runnable {
    public final InitTarget owner;

    public InitRunnable(InitTarget target) {
        this.owner = target;
    }

    public final void run() {
        try {
            InitTarget owner = this.owner;
            try {
                Initializer initializer = owner.initializer;
                Context context = owner.context;
                ((InitializerImpl) initializer).initialize(context);
            } catch (Exception e) {
                e.toString();
            }
        } catch (Throwable e) {
            e.toString();
        }
    }
}
