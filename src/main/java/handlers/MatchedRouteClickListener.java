package handlers;

import android.content.Intent;
import android.view.View;

import com.obvanex.carpool.activity.passenger.OrderMatchedRoutesActivity;
import com.obvanex.carpool.activity.passenger.RouteDetailActivity;
import com.obvanex.carpool.api.data.Route;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;

import app.GlobalState;
import app.activity.base.BaseActivity;
import app.passenger.handlers.InviteSentCallback;

/**
 * A matched route's card: 0 invites its driver to take the order, 1 opens the route on the map.
 * The list's item fitter builds it; the screen is the context of the tapped view.
 */
public final class MatchedRouteClickListener implements View.OnClickListener {
    public final SlimRecyclerView.ItemFitter fitter;
    public final Route.Matched route;
    public final int action;

    public MatchedRouteClickListener(SlimRecyclerView.ItemFitter fitter, Route.Matched route, int action) {
        this.fitter = fitter;
        this.route = route;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        OrderMatchedRoutesActivity activity = (OrderMatchedRoutesActivity) view.getContext();
        if (action == 0) {
            BaseActivity.apiClient.apiService.inviteToRoute(activity.order.id, route.id)
                    .enqueue(new InviteSentCallback(activity, activity));
        } else {
            // The route screen reads the route from GlobalState.
            GlobalState.route = route;
            activity.startActivity(new Intent(activity, RouteDetailActivity.class));
        }
    }
}
