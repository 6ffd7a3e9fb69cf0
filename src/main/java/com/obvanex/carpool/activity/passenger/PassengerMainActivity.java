/*
 * Runs the passenger's home map, where the map centre picks the pickup point. While the camera
 * moves, the endpoint texts are disabled and the centre marker follows. When the camera stops, a
 * nearby POI search fills the pickup fields of routeInput and re-enables the texts; on error
 * resetInputs clears them. onResume refreshes the location and either shows the logged-out avatar
 * or loads the user's info. loadOrders fills the info bar, and openOrder sends a released order to
 * the matched-routes list through GlobalState.order and any other order to its detail screen.
 */
package com.obvanex.carpool.activity.passenger;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.shared.FromAndToInputActivity;
import com.obvanex.carpool.api.data.ListWrapper;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.data.NotificationMessage;
import com.obvanex.carpool.widget.InfoBar;

import java.util.List;

import app.activity.base.MapActivity;
import geo.GeoUtils;
import app.passenger.handlers.PassengerInfoWindowClickListener;
import app.passenger.handlers.PassengerLocationCallback;
import app.passenger.handlers.PassengerMainClickListener;
import app.passenger.handlers.PassengerMarkerClickListener;
import app.passenger.handlers.UserInfoCallback;
import callback.LocationCallback;
import app.GlobalState;
import app.ui.BaseSheet;
import app.ui.SideMenuView;
import util.ApiCalls;
import api.CarpoolUtils;

public class PassengerMainActivity extends MapActivity {
    public SideMenuView presenter;
    public SlimTextView fromText;
    public SlimTextView toText;
    public SlimImageView avatarView;
    public SlimImageView clearIcon;
    /**
     * Holds the orders from the last loadOrders call; the info bar displays them.
     */
    public List<Order.Data> orders;
    /**
     * Hidden before the orders are reloaded.
     */
    public BaseSheet pendingRequest;
    public InfoBar infoBar;
    /**
     * Shared endpoint selection. Its pickup fields come from the camera search, and its
     * destination fields are cleared before each input screen.
     */
    public FromAndToInputActivity.EndpointSelection routeInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427390);
        initMap(savedInstanceState);
        // With followCamera set, both camera callbacks move the centre marker to the camera
        // target.
        followCamera = true;
        bounceMarker = true;
        aMap.setOnMarkerClickListener(new PassengerMarkerClickListener(this));
        aMap.setOnInfoWindowClickListener(new PassengerInfoWindowClickListener(this));
        // The activity itself receives camera events through its onCameraChange overrides.
        aMap.setOnCameraChangeListener(this);
        routeInput = new FromAndToInputActivity.EndpointSelection();
        presenter = new SideMenuView(this);
        // Each view gets its own action code in the shared click listener: 2 for the name, 3 for
        // the avatar, 4 for clear, 5 for from and 6 for to.
        presenter.nameText.setClickAction(new PassengerMainClickListener(this, 2));
        avatarView = findViewById(R.id.from_top_layout_avatar_view);
        avatarView.setOnClickListener(new PassengerMainClickListener(this, 3));
        clearIcon = findViewById(R.id.from_top_layout_clear_icon);
        clearIcon.setOnClickListener(new PassengerMainClickListener(this, 4));
        clearIcon.setVisibility(View.GONE);// 初始化时是不显示的
        fromText = findViewById(R.id.from_bottom_sheet_from_frame);
        fromText.setOnClickListener(new PassengerMainClickListener(this, 5));
        toText = findViewById(R.id.from_bottom_sheet_to_frame);
        toText.setOnClickListener(new PassengerMainClickListener(this, 6));
        infoBar = new InfoBar(this, null);
        infoBar.styler.gravity = Gravity.TOP;
        // The info bar is added on top of the content but stays gone until loadOrders finds
        // orders.
        addContentView(((SlimV) infoBar.styler.view).gone());
        setupLayout();
    }

    /**
     * Asks for the location permission, whose grant locates the passenger again, and for
     * notifications.
     */
    public final void setupLayout() {
        requestPermissionsWithCallback(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        }, new com.obvanex.carpool.app.permission.PermissionCallback(this));
        checkNotificationPermission();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The location is refreshed on every resume, not only on first launch.
        requestLocation(true, true, 1000L, new PassengerLocationCallback(this));

        // TextUtils.isEmpty treats both a null token and an empty token as logged out.
        if (TextUtils.isEmpty(app.session.getToken())) {
            updateAvatar(false);
        } else {
            dependencies.apiService.getUserInfo().enqueue(new UserInfoCallback(this, this));
        }
    }

    /**
     * Clears only the pickup fields and restores their default texts; the destination fields are
     * left as they are. It is used when the nearby search fails.
     */
    public static void resetInputs(PassengerMainActivity activity) {
        activity.routeInput.fromAddress = null;
        activity.routeInput.fromPoint = null;
        activity.routeInput.fromCityName = null;
        activity.fromText.setBackgroundNone();
        activity.fromText.setText2(activity.getString(2131689671));
        activity.toText.setBackgroundNone();
        activity.toText.styler.view.setHint("");
        activity.presenter.subText.setText2("");
    }

    /**
     * When isLogin is true, GlobalState.user must be non-null because its avatar id is read. The
     * logged-out branch uses the fixed avatar id 8 and listener code 1 instead of code 0.
     */
    public final void updateAvatar(boolean isLogin) {
        if (isLogin) {
            avatarView.setOnClickListener(new PassengerMainClickListener(this, 0));
            avatarView.setImageResource(CarpoolUtils.getWeekdayIconRes(GlobalState.user.getAvatar_id()));
        } else {
            avatarView.setImageResource(CarpoolUtils.getWeekdayIconRes(8));// 默认头像
            avatarView.setOnClickListener(new PassengerMainClickListener(this, 1));
        }
    }

    /**
     * Passing true means a pickup address has been resolved; passing false is used on every camera
     * move.
     */
    public final void updateEndpointTexts(boolean canGoNext) {
        if (canGoNext) {
            fromText.setBackgroundNone();
            // For example, fromAddress "X" displays as "从「X」出发".
            fromText.setText2("从「" + routeInput.fromAddress + "」出发");
            toText.setBackgroundNone();
            toText.styler.view.setHint("输入目的地");

            presenter.subText.setText2(routeInput.fromCityName);

            String title = routeInput.fromAddress;
            // centerMarker can be null before the first marker update, hence the check.
            if (centerMarker != null) {
                centerMarker.setTitle(title);
                centerMarker.showInfoWindow();
            }

            clearIcon.show(); // 显示清除按钮
        } else {
            // While the pickup is unresolved, both endpoint texts stop taking taps and the clear
            // icon is hidden.
            fromText.disableClick();
            fromText.setText2(getString(2131689574));
            toText.disableClick();
            toText.styler.view.setHint("");
            if (centerMarker != null) centerMarker.hideInfoWindow();
            clearIcon.hide(); // 隐藏清除按钮
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // Any camera movement invalidates the pickup shown so far.
        updateEndpointTexts(false);
        // During motion the marker is updated with false; the finish callback passes true.
        if (followCamera) updateMarker(position.target, false);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        if (followCamera) updateMarker(position.target, true);

        // 地图中心点变化后，搜索附近的地点作为起点
        searchNearbyPoi(GeoUtils.toPointString(position.target), 300, new LocationCallback(3) {
            @Override
            public void onSuccess(Object result) {
                // The first POI supplies the pickup name and city. fromPoint, however, is the
                // camera target rather than the POI's own position.
                PoiItem targetPoiItem = ((PoiResult) result).getPois().get(0);
                routeInput.fromAddress = targetPoiItem.getTitle();
                routeInput.fromPoint = GeoUtils.toPointString(position.target);
                routeInput.fromCityName = targetPoiItem.getCityName();
                updateEndpointTexts(true);
            }

            @Override
            public void onError(int code, String message) {
                // On failure the pickup fields are cleared, and the texts stay disabled from the
                // last camera move.
                resetInputs(PassengerMainActivity.this);
            }
        });
    }

    public final void loadOrders() {
        // Does nothing for a logged-out session.
        if (app.session.getToken().isEmpty()) return;
        if (pendingRequest != null) pendingRequest.hidePopup();
        dependencies.apiService.listOrders(null).enqueue(new ApiCalls.ApiCallback(this) {
            @Override
            public void onSuccess(Object o) {
                ListWrapper result = (ListWrapper) o;
                super.onSuccess(result);
                orders = result.getData();
                // One order and several orders are displayed the same way but get different click
                // actions, 7 and 8; zero orders hide the bar.
                if (orders.size() == 1) {
                    infoBar.showOrders(orders);
                    infoBar.styler.view.setOnClickListener(new PassengerMainClickListener(PassengerMainActivity.this, 7));
                    ((SlimV) infoBar.styler.view).visible();
                } else if (orders.size() > 1) {
                    infoBar.showOrders(orders);
                    infoBar.styler.view.setOnClickListener(new PassengerMainClickListener(PassengerMainActivity.this, 8));
                    ((SlimV) infoBar.styler.view).visible();
                } else infoBar.gone();
            }
        });
    }

    public final void openOrder(Order.Data order) {
        // GlobalState.order is set before the matched-routes screen starts, because that screen
        // reads it in onResume and closes if it is null.
        if (order.state.equals("released")) {
            GlobalState.order = order;
            startActivity(new Intent(this, OrderMatchedRoutesActivity.class));
        } else openOrderDetailFromNotification(order, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that were cancelled or failed are ignored.
        if (resultCode != RESULT_OK) return;

        if (requestCode == 10003) {
            openOrderCreate(null);
        }
    }

    public void startFromAndToInputActivity(View view) {
        // Focus code 1 means the from field and 2 means the to field.
        routeInput.initialFocus = view == fromText ? 1 : 2;
        // The destination is cleared each time, so the input screen starts empty there while
        // keeping the resolved pickup.
        routeInput.toCityName = null;
        routeInput.toAddress = null;
        routeInput.toPoint = null;
        openFromAndToInput(routeInput);
    }

    @Override
    public void onNotificationUpdate(NotificationMessage notice) {
        super.onNotificationUpdate(notice);
        // Only notices that carry an order id trigger an order reload.
        if (notice.orderId != null) loadOrders();
    }
}
