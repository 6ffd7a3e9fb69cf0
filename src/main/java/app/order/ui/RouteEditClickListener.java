/*
 * Handles a tap on the route header by turning the owner's order endpoints into a new trip and
 * leaving the tracking screen. The mode chosen at construction decides the path: 0 reverses the
 * endpoints into a temporary Route.Data and opens TempRouteCreateActivity, 1 passes reversed
 * endpoints to the order form, and any other value passes them unchanged. Each path hands its data
 * over through a GlobalState field before opening the next screen, then finishes the owner's
 * activity.
 */
package app.order.ui;

import android.content.Intent;
import android.view.View;

import app.GlobalState;
import api.CarpoolUtils;

import com.obvanex.carpool.activity.driver.TempRouteCreateActivity;
import com.obvanex.carpool.activity.shared.FromAndToInputActivity;
import com.obvanex.carpool.api.data.Route;

public final class RouteEditClickListener implements View.OnClickListener {
    /**
     * Example: for an order from A to B, modes 0 and 1 start a trip from B to A, while 2 or any
     * other value keeps A to B.
     */
    public final int mode;
    public final RouteHeaderView owner;

    @Override
    public final void onClick(View view) {
        // Precondition: owner.order must already be set by bindOrder and owner.activity must be
        // non-null, since every branch reads both.
        switch (mode) {
            case 0: {
                // new temporary route for the return trip
                RouteHeaderView header = owner;
                FromAndToInputActivity.EndpointSelection endpoints = new FromAndToInputActivity.EndpointSelection();
                endpoints.fromAddress = owner.order.getTo();
                endpoints.fromPoint = CarpoolUtils.convertPoint(owner.order.getTo_point());
                endpoints.fromCityName = owner.order.getTo_city_name();
                endpoints.toAddress = owner.order.getFrom();
                endpoints.toPoint = CarpoolUtils.convertPoint(owner.order.getFrom_point());
                endpoints.toCityName = owner.order.getFrom_city_name();
                Route.Data temp = new Route.Data();
                // applyRouteTemplate fills the new route from the reversed endpoints, and
                // GlobalState.route is assigned before startActivity, so it already holds the
                // route when the new screen is launched.
                TempRouteCreateActivity.applyRouteTemplate(temp, endpoints);
                GlobalState.route = temp;
                header.getContext().startActivity(new Intent(header.getContext(), TempRouteCreateActivity.class));
                // Finishing after the start call closes the tracking screen once the next one is
                // launched; the other branches do the same.
                header.activity.finish();
                return;
            }
            case 1: {
                // reversed endpoints
                RouteHeaderView header = owner;
                FromAndToInputActivity.EndpointSelection endpoints = new FromAndToInputActivity.EndpointSelection();
                endpoints.fromAddress = owner.order.getTo();
                endpoints.fromPoint = CarpoolUtils.convertPoint(owner.order.getTo_point());
                endpoints.fromCityName = owner.order.getTo_city_name();
                endpoints.toAddress = owner.order.getFrom();
                endpoints.toPoint = CarpoolUtils.convertPoint(owner.order.getFrom_point());
                endpoints.toCityName = owner.order.getFrom_city_name();
                // Endpoints go through GlobalState and are picked up by the order form.
                GlobalState.fromAndToInput = endpoints;
                header.activity.openOrderCreate(null);
                header.activity.finish();
                return;
            }
            default: {
                // same endpoints as the order
                RouteHeaderView header = owner;
                FromAndToInputActivity.EndpointSelection endpoints = new FromAndToInputActivity.EndpointSelection();
                endpoints.fromAddress = owner.order.getFrom();
                endpoints.fromPoint = CarpoolUtils.convertPoint(owner.order.getFrom_point());
                endpoints.fromCityName = owner.order.getFrom_city_name();
                endpoints.toAddress = owner.order.getTo();
                endpoints.toPoint = CarpoolUtils.convertPoint(owner.order.getTo_point());
                endpoints.toCityName = owner.order.getTo_city_name();
                GlobalState.fromAndToInput = endpoints;
                header.activity.openOrderCreate(null);
                header.activity.finish();
                return;
            }
        }
    }

    public RouteEditClickListener(RouteHeaderView view, int mode) {
        this.mode = mode;
        owner = view;
    }
}
