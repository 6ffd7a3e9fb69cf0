/*
 * Tracks the center of all pointers of a multi-touch gesture relative to the event saved at
 * pointer-down. It keeps the latest center offset and a running sum of offsets. A pointer-down
 * resets state, copies the event and asks the base class whether a gesture begins. A pointer-up or
 * cancel ends the gesture with reset, and a pointer-up notifies the listener first when no gesture
 * began.
 */
package com.amap.api.col.locationcache;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public final class ZoomGestureDetector extends GestureDetectorBase {

    // 表示无偏移量
    public static final PointF ZERO_OFFSET = new PointF();

    // 检测手势结果通知
    public final GestureListener listener;

    /**
     * previousCenter is the center of the saved down event and currentCenter that of the latest
     * event.
     */
    public PointF previousCenter;
    public PointF currentCenter;



    public boolean zooming;

    // 累计偏移量
    public PointF delta = new PointF();

    // 前后两点之间的距离
    public PointF lastOffset = new PointF();

    /**
     * Empty marker type; onAction casts the listener to GLMapGestureDetector.AMapGestureListener,
     * so a listener without that type fails at pointer-up.
     */
    public interface GestureListener {

    }

    public static class NoOpGestureListener implements GestureListener {

    }

    public ZoomGestureDetector(Context context, GestureListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final void reset() {
        super.reset();
        zooming = false;
        delta.x = 0;
        delta.y = 0;
        lastOffset.x = 0;
        lastOffset.y = 0;
    }

    @Override
    public final void onAction(int action, MotionEvent event) {
        switch (action) {
            // Updates state once more, calls onZoomOut only when no gesture began, then falls
            // through to reset.
            case MotionEvent.ACTION_POINTER_UP:
                updateState(event);
                if (!zooming) {
                    ((GLMapGestureDetector.AMapGestureListener) listener).onZoomOut(this);
                }
                // 继续执行重置
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
        }
    }

    @Override
    public final void onPointerDown(int action, MotionEvent event, int pointersCount,
                       int downTime) {
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                reset();
                // Copied with obtain so the saved event does not depend on the caller's event.
                downEvent = MotionEvent.obtain(event);
                this.downTime = 0;
                updateState(event);
                zooming = beginGesture(event, pointersCount, downTime);
                // When beginGesture refuses, handled is set to true.
                if (!zooming) {
                    handled = true;
                }
                break;
        }
    }

    @Override
    public final void updateState(MotionEvent event) {
        super.updateState(event);
        MotionEvent downEv = downEvent;
        currentCenter = GestureUtil.centerOf(event);
        previousCenter = GestureUtil.centerOf(downEv);

        PointF offset;
        final boolean pointersChanged =
                downEvent.getPointerCount() != event.getPointerCount();
        // Differing pointer counts give a zero offset, leaving delta unchanged.
        if (pointersChanged) {
            offset = ZERO_OFFSET;
        } else {
            // Measured from the down event, not the previous update; e.g. down center (100,100)
            // and current (130,90) give offset (30,-10), added to delta on every update.
            offset = new PointF(currentCenter.x - previousCenter.x,
                    currentCenter.y - previousCenter.y);
        }
        lastOffset = offset;
        delta.x += offset.x;
        delta.y += offset.y;
    }

}
