/*
 * Order types and constants for the carpool API. Create.Request holds the fields a new order is
 * built from and sets their defaults in its constructor. Data extends it with state, charges,
 * parties and timestamps, so every Data is also a Create.Request and an Order. Pay and Price group
 * payment and quote shapes. Several Data getters fill a null field on first read and keep the
 * filled value, so later reads, and anything serializing the object, see it.
 */
package com.obvanex.carpool.api.data;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import api.CarpoolUtils;

import app.cardcheck.BankCardUtil;

/**
 * Order declares no abstract methods. Subclasses inherit its constants, so Data.STATE_TAKEN and
 * Order.STATE_TAKEN are the same value.
 */
public abstract class Order {

    /**
     * 出发时间类型
     */
    public static final int FROM_AT_TYPE_GO_ON_TIME = 0;// 准时
    /**
     * The numeric codes do not follow declaration order: on time is 0, any time is 1 and the
     * fifteen-minute window is 2. Compare against the constants rather than their position.
     */
    public static final int FROM_AT_TYPE_GO_BEFORE_AND_AFTER_15M = 2;
    public static final int FROM_AT_TYPE_GO_AT_ANY_TIME = 1;// 随时

    public static final String SCOPE_FEEDBACK = "feedback";

    /**
     * 状态常量
     * 已取消
     */
    public static final String STATE_CANCELED = "canceled";
    /**
     * 已释放
     */
    public static final String STATE_RELEASED = "released";
    /**
     * 已接单
     */
    public static final String STATE_TAKEN = "taken";
    /**
     * 已确认
     */
    public static final String STATE_CONFIRMED = "confirmed";
    /**
     * 司机已到达上车点
     */
    public static final String STATE_CONFIRMED_DRIVER_ARRIVED_AT_START_POINT = "confirmed_driver_arrived_at_start_point";
    /**
     * 司机正在前往上车点
     */
    public static final String STATE_CONFIRMED_DRIVER_DRIVING_TO_START_POINT = "confirmed_driver_driving_to_start_point";
    /**
     * 乘客已上车
     */
    public static final String STATE_CONFIRMED_PASSENGER_ON_BOARD = "confirmed_passenger_on_board";
    /**
     * 已完成
     */
    public static final String STATE_FINISHED = "finished";
    /**
     * 已中止
     */
    public static final String STATE_ABORTED = "aborted";

    /**
     * 取消原因：司机责任
     */
    public static final String CANCELED_REASON_DRIVER_DUTY = "driver_duty";
    /**
     * 取消原因：乘客责任
     */
    public static final String CANCELED_REASON_PASSENGER_DUTY = "passenger_duty";
    /**
     * 取消原因：已过期
     */
    public static final String CANCELED_REASON_EXPIRED = "expired";

    /**
     *  备注列表中的下标
     */
    public static final int REMARK_PET_INDEX = 0;
    /**
     * Positions are fixed: remark.get(REMARK_LUGGAGE_INDEX) reads element 1. A remark list must
     * keep this order and hold at least five entries before index 4 is read.
     */
    public static final int REMARK_LUGGAGE_INDEX = 1;
    public static final int REMARK_PASSENGER_ON_AND_OFF_INDEX = 2;
    public static final int REMARK_PREGNANT_INDEX = 3;
    public static final int REMARK_ORDER_FOR_OTHER_INDEX = 4;

    /**
     *  过路费类型在 toll_fee 列表中的下标
     */
    public static final int TOLL_SHARE_TYPE_PASSENGER_INDEX = 0;
    /**
     * toll_fee uses the same scheme: element 0 is the passenger entry, 1 the driver entry and 2
     * the shared one.
     */
    public static final int TOLL_SHARE_TYPE_DRIVER_INDEX = 1;
    public static final int TOLL_SHARE_TYPE_SHARE_INDEX = 2;

    public static final class Pay {

        public static final class Request {
            public String channel;
            public String coupon_id;
            /**
             * Defaults to "app". GATEWAY_APP is a compile-time constant, so using it before its
             * declaration below is legal and it already holds the value.
             */
            public String gateway = GATEWAY_APP;
            public boolean use_wallet;
        }

        /**
         * amount is an int and timestamp a long, unlike the float money fields of Data; the other
         * fields are strings.
         */
        public static final class Response {
            public int amount;
            public String appid;
            public String mch_id;// 微信商户号
            public String nonce_str;
            public String order_id;
            public String package_value;
            public String prepay_id;
            public String sign;
            public String sign_type;
            public long timestamp;
        }

        public static final class Result {
            public String id;
            public String state;
            public boolean is_payed;
        }

        public static final String CHANNEL_ALIPAY = "alipay";
        public static final String CHANNEL_WECHAT = "wechat";

        public static final String GATEWAY_APP = "app";

    }


    /**
     * isShare is a plain field with no accessor, unlike the three Detail fields, each of which
     * carries a price and a pickup_price.
     */
    public static final class Price {

        public static final class Detail {
            public float price;
            public float pickup_price;
        }

        public boolean isShare;//是否是拼车的单子

        public int distance;

        public int duration;

        public Price.Detail no_share;

        public Price.Detail shared;

        public Price.Detail to_share;

        public Price.Detail getNo_share() {
            return no_share;
        }

        public Price.Detail getShared() {
            return shared;
        }

        public Price.Detail getTo_share() {
            return to_share;
        }

        public void setNo_share(Price.Detail no_share) {
            this.no_share = no_share;
        }

        public void setShared(Price.Detail shared) {
            this.shared = shared;
        }

        public void setTo_share(Price.Detail to_share) {
            this.to_share = to_share;
        }

    }


    /**
     * Data extends Create.Request, so every request field is available on a returned order.
     */
    public static class Data extends Order.Create.Request {

        public String canceled_reason;
        public String canceler_id;
        public Car.Data car;
        // 使用优惠券优惠的金额元
        public float coupon_amount;
        public Date d_arrive_end_point_at;//到达终点时间
        public Date d_arrive_start_point_at;//到达出发点时间
        public Date d_depart_at;//司机出发时间

        public float discount_amount;

        public Driver driver;

        public float driver_charge;
        public boolean isNearbyOrder = false;

        public List<Tag> feedback_bad;
        public List<Tag> feedback_good;

        /**
         * Defaults to -1 rather than 0, so a distance that was never filled in can be told apart
         * from a zero distance. to_distance uses the same default.
         */
        public float from_distance = -1f;

        public float to_distance = -1f;
        public String id;
        public boolean is_payed;

        public boolean is_shared;

        /**
         * 司机和乘客的 匹配度
         */
        public int match_rate;
        public String match_rate_more;
        public float mileage_charge;
        public float no_share_price;
        public Date p_board_at;//乘客上车时间

        // 跟订单关联的乘客信息
        public Passenger passenger;

        public float payable_amount;

        public float pickup_charge;

        public Route.Data route;

        public float shared_price;

        public String state;
        public Date taken_at;

        /**
         * 第三方支付的金额
         */
        public float third_party_pay_amount;

        public float to_share_price;

        public float total_charge;
        public int total_passengers;

        /**
         * 支付时使用钱包支付的金额
         */
        public float wallet_amount;

        /**
         * super() runs Create.Request's constructor, so a new Data starts with adult_count 1,
         * distance -1, is_share true, from_at_type FROM_AT_TYPE_GO_AT_ANY_TIME and an empty
         * to_city_name.
         */
        public Data() {
            super();
        }

        /**
         * Two orders are equal only by id; two orders without an id count as equal. hashCode is
         * derived from id as well, so hash collections see id equality.
         */
        @Override
        public boolean equals(Object obj) {

            if (this == obj) {
                return true;
            }

            // Uses getClass rather than instanceof, so a subclass instance is never equal to a
            // plain Data, even with the same id.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            final Order.Data data = (Order.Data) obj;

            return BankCardUtil.equalsNullSafe(id, data.id);
        }

        @Override
        public int hashCode() {
            // A null id hashes to 0 and a set id to id.hashCode(), which matches equals comparing
            // only id.
            return id == null ? 0 : id.hashCode();
        }

        /**
         * On the first call with no car, builds a Car.Data whose plate, brand, model and color
         * read "No Car" and stores it. The result is therefore never null, and the placeholder
         * stays on the order afterwards.
         */
        public Car.Data getCar() {

            if (car == null) {
                car = new Car.Data();
                car.setLicense_plate("No Car");
                car.setBrand("No Car");
                car.setModel("No Car");
                car.setColor("No Car");
            }
            return car;
        }

        public Date getD_arrive_end_point_at() {
            return d_arrive_end_point_at;
        }

        public Date getD_arrive_start_point_at() {
            // A null arrival time is replaced by the current time at the first read and then kept.
            // For example, if it is first read at 10:05 with no value, it returns 10:05 on that
            // call and every later one, not the real arrival.
            if (d_arrive_start_point_at == null) {
                d_arrive_start_point_at = Calendar.getInstance().getTime();
            }
            return d_arrive_start_point_at;
        }

        public Date getD_depart_at() {
            return d_depart_at;
        }

        public Driver getDriver() {
            // Creates and stores an empty Driver when none is set, so callers never get null here.
            if (driver == null) {
                driver = new Driver();
            }
            return driver;
        }

        public Passenger getPassenger() {
            return passenger;
        }

        public Route.Data getRoute() {
            return route;
        }

        public Date getTaken_at() {
            // Uses the same first-read fill as getD_arrive_start_point_at, with new Date(). The
            // passenger and route getters, by contrast, can return null.
            if (taken_at == null) {
                taken_at = new Date();
            }
            return taken_at;
        }
    }

    public static final class Create {
        public static class Request extends Order {

            public int adult_count;
            public int baby_count;
            public int distance;
            public String from;
            public Date from_at;
            public int from_at_type;
            public String from_city_name;
            // 出发地经纬度
            public String from_point;
            public int kid_count;
            public int tip_charge = 0;

            public String to;
            public String to_city_name;
            public boolean is_share;// 是否允许拼车，true 允许 false 不允许
            public List<Tag> remark;
            // 目的地经纬度
            public String to_point;

            public List<Tag> toll_fee;
            /**
             * A new order defaults to one adult, no children, sharing allowed, any departure time,
             * distance -1 and an empty to_city_name. from_city_name and both points are not set
             * and stay null.
             */
            public Request() {
                this.from_at_type = FROM_AT_TYPE_GO_AT_ANY_TIME;
                this.to_city_name = "";
                this.distance = -1;
                this.adult_count = 1;
                this.kid_count = 0;
                this.baby_count = 0;
                this.is_share = true;
            }

            public String getFrom() {
                return from;
            }

            /**
             * Parses from_point through CarpoolUtils on every call, with no caching. LatLng is the
             * AMap maps type and LatLonPoint the AMap services type for the same point.
             */
            public LatLng getFromLatLng() {
                return CarpoolUtils.parseLatLng(this.from_point);
            }

            public LatLonPoint getFromLatLonPoint() {
                return CarpoolUtils.parseLatLonPoint(this.from_point);
            }

            /**
             * Boxes the int field. The matching setter unboxes its Integer, so
             * setFrom_at_type(null) throws NullPointerException.
             */
            public Integer getFrom_at_type() {
                return from_at_type;
            }

            public String getFrom_city_name() {
                return from_city_name;
            }

            public String getFrom_point() {
                return from_point;
            }

            public List<Tag> getRemark() {
                return remark;
            }

            public Integer getTip_charge() {
                return tip_charge;
            }

            public String getTo() {
                return to;
            }

            public LatLng getToLatLng() {
                return CarpoolUtils.parseLatLng(this.to_point);
            }

            public LatLonPoint getToLatLonPoint() {
                return CarpoolUtils.parseLatLonPoint(this.to_point);
            }

            public String getTo_city_name() {
                return to_city_name;
            }

            public String getTo_point() {
                return to_point;
            }

            public List<Tag> getToll_fee() {
                return toll_fee;
            }

            public void setFrom(String from) {
                this.from = from;
            }

            public void setFrom_at(Date from_at) {
                this.from_at = from_at;
            }

            public void setFrom_at_type(Integer value) {
                this.from_at_type = value;
            }

            public void setFrom_city_name(String from_city_name) {
                this.from_city_name = from_city_name;
            }

            public void setFrom_point(String from_point) {
                this.from_point = from_point;
            }

            public void setRemark(List<Tag> remark) {
                this.remark = remark;
            }

            public void setTo(String to) {
                this.to = to;
            }

            public void setTo_point(String to_point) {
                this.to_point = to_point;
            }

            public void setToll_fee(List<Tag> toll_fee) {
                this.toll_fee = toll_fee;
            }
        }

    }
}
