/*
 * Turns a push UMessage into a flat NotificationMessage. It copies the text, then walks the extra
 * map and copies the five known keys into fields by name, ignoring any other key. The TYPE_
 * constants are values that the copied type can be compared against.
 */
package com.obvanex.carpool.data;

import com.umeng.message.entity.UMessage;

import java.util.Map;
import java.util.Objects;

public final class NotificationMessage {
    public static final String TYPE_ORDER_REJECT_DRIVER = "order_reject_driver";
    public static final String TYPE_ORDER_TAKEN = "order_taken";
    public static final String TYPE_ORDER_CANCELED = "order_canceled";
    public static final String TYPE_ORDER_DRIVER_DRIVING_TO_START_POINT = "order_driver_driving_to_start_point";
    public static final String TYPE_ORDER_DRIVER_ARRIVED_AT_START_POINT = "order_driver_arrived_at_start_point";
    public static final String TYPE_ORDER_PASSENGER_ON_BOARD = "order_passenger_on_board";
    public static final String TYPE_ORDER_DRIVER_ARRIVED_AT_END_POINT = "order_driver_arrived_at_end_point";
    public static final String TYPE_ORDER_PASSENGER_ARRIVED_AT_END_POINT = "order_passenger_arrived_at_end_point";
    public static final String TYPE_ORDER_PAY_EXPIRED = "order_pay_expired";
    public static final String TYPE_ORDER_INVITE_DRIVER = "order_invite_driver";
    /**
     * Each field starts as an empty string, so a key missing from extra leaves "" rather than
     * null; a key that is present copies its value, even a null one.
     */
    public String text = "", orderId = "", routeId = "", userId = "", type = "", orderState = "";

    public static NotificationMessage toNotificationMessage(UMessage msg) {
        final NotificationMessage rv = new NotificationMessage();
        // msg.text is copied as is, null included.
        rv.text = msg.text;
        for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // A null key stops here with NullPointerException; switching on a null String would
            // throw the same.
            Objects.requireNonNull(key);
            switch (key) {
                case "user_id":
                    rv.userId = value;
                    break;
                case "type":
                    rv.type = value;
                    break;
                case "route_id":
                    rv.routeId = value;
                    break;
                case "order_id":
                    rv.orderId = value;
                    break;
                case "order_state":
                    rv.orderState = value;
                    break;
                // Unknown keys are skipped, so a new server field needs a new case and a new field
                // before it is kept.
                default:
                    break;
            }
        }
        return rv;
    }
}
