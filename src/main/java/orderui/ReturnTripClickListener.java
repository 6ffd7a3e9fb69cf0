package orderui;

import android.view.View;

import app.order.ui.RouteEditClickListener;
import app.order.ui.RouteHeaderView;

/**
 * The finished trip's "一键回程" button, handled by RouteEditClickListener: mode 1 books the
 * passenger's return order, mode 0 creates the driver's return route.
 */
public final class ReturnTripClickListener implements View.OnClickListener {
    public final RouteEditClickListener listener;

    public ReturnTripClickListener(RouteHeaderView view, int mode) {
        this.listener = new RouteEditClickListener(view, mode);
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
