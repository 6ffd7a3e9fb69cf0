/*
 * Declares the Retrofit service for the carpool backend. Each abstract method maps one HTTP verb
 * and relative path to a typed Call; the path is resolved against the base URL of the Retrofit
 * instance that builds it, and the configured converter turns bodies into the data classes.
 * Nothing is sent until the returned Call is executed or enqueued, and a Call runs only once, so a
 * retry needs clone() or a fresh method call. The default methods further down hold no request
 * logic of their own: each forwards to one endpoint under another name, sometimes fixing or
 * autoboxing arguments. Path ids differ by endpoint: users/{id} takes the user's id, while
 * top-level paths such as security-contacts/{id} take the item's own id.
 */
package api;

import com.obvanex.carpool.activity.wallet.BalanceActivity;
import com.obvanex.carpool.api.data.AutoShareTrip;
import com.obvanex.carpool.api.data.Bank;
import com.obvanex.carpool.api.data.BankCard;
import com.obvanex.carpool.api.data.BlockedUser;
import com.obvanex.carpool.api.data.CampaignMessage;
import com.obvanex.carpool.api.data.Car;
import com.obvanex.carpool.api.data.CertifyInfo;
import com.obvanex.carpool.api.data.CodeResponse;
import com.obvanex.carpool.api.data.CommutePoint;
import com.obvanex.carpool.api.data.EmergencyContact;
import com.obvanex.carpool.api.data.Feedback;
import com.obvanex.carpool.api.data.FirstAidCard;
import com.obvanex.carpool.api.data.IdCard;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.api.data.Init;
import com.obvanex.carpool.api.data.ListWrapper;
import com.obvanex.carpool.api.data.LocationPoint;
import com.obvanex.carpool.api.data.Login;
import com.obvanex.carpool.api.data.Message;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.api.data.PoiSearchHistory;
import com.obvanex.carpool.api.data.ProtectedMobile;
import com.obvanex.carpool.api.data.Route;
import com.obvanex.carpool.api.data.SecurityCenterSettings;
import com.obvanex.carpool.api.data.User;
import com.obvanex.carpool.api.data.Wallet;
import com.obvanex.carpool.data.OrderHistoryData;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Implemented at run time by Retrofit.create on this interface. Default methods run as ordinary
 * Java on that proxy, so calling one costs exactly the request of the endpoint it forwards to.
 */
public interface CarpoolApi {

    /**
     * The request object is serialized by the converter into the POST body, and the reply is
     * parsed into Init.Response.
     */
    @POST("init")
    Call<Init.Response> initApp(@Body Init.Request request);

    @GET("banks")
    Call<ListWrapper<Bank>> getBanks(@Query("type") String type);

    /**
     * ResponseBody skips the converter and hands back the raw bytes. The caller must read and
     * close it, or the connection is not released.
     */
    @GET("captcha")
    Call<ResponseBody> getCaptcha(@Query("mobile") String mobile);

    @FormUrlEncoded
    @POST("sms/code")
    Call<IdResponse> sendSmsCode(
        @Field("mobile") String mobile, @Field("captcha") String captcha);

    /**
     * Both login endpoints share Login.Request and Login.Response; only the path differs.
     */
    @POST("login")
    Call<Login.Response> login(@Body Login.Request request);

    @POST("login/wx")
    Call<Login.Response> loginWithWechat(@Body Login.Request request);

    /**
     * Reuses the login request and response types, but posts under the user's own path.
     */
    @POST("users/{id}/mobiles")
    Call<Login.Response> changeMobile(
        @Path("id") String id, @Body Login.Request request);

    /**
     * Sends the device name and push token as form fields next to the user id in the path.
     */
    @FormUrlEncoded
    @POST("users/{id}/logout")
    Call<IdResponse> logout(
        @Path("id") String id,
        @Field("device_name") String deviceName, @Field("upush_device_token") String deviceToken);

    /**
     * Takes no id, unlike the users/{id} endpoints, so the user is not named in the URL.
     */
    @GET("user")
    Call<User.Data> getUser();

    /**
     * A RequestBody parameter passes through without conversion. The caller sets its content type,
     * for example multipart for image uploads.
     */
    @POST("id-cards")
    Call<IdResponse> createIdCard(@Body RequestBody body);

    @GET("id-cards")
    Call<List<IdCard.Data>> getIdCards();

    /**
     * The submit endpoints for id cards, cars and driver licenses take no body. They address an
     * existing record by id under the same collection path it was created in.
     */
    @POST("id-cards/{id}/submit")
    Call<IdResponse> submitIdCard(@Path("id") String id);

    @GET("cars")
    Call<List<Car.Data>> getCars();

    @POST("cars")
    Call<IdResponse> createCar(@Body RequestBody body);

    @POST("cars/{id}/submit")
    Call<IdResponse> submitCar(@Path("id") String id);

    @POST("driver-licenses")
    Call<IdResponse> createDriverLicense(@Body RequestBody body);

    @POST("driver-licenses/{id}/submit")
    Call<IdResponse> submitDriverLicense(@Path("id") String id);

    /**
     * The Integer avatar id travels as a form field; setDefaultCar below feeds this endpoint with
     * a boxed int.
     */
    @FormUrlEncoded
    @PUT("users/{id}/avatar")
    Call<IdResponse> updateAvatar(@Path("id") String id, @Field("avatar_id") Integer avatarId);

    @GET("users/{id}/settings/security-center")
    Call<SecurityCenterSettings> getSecurityCenterSettings(@Path("id") String id);

    /**
     * Blocking posts the target user id under the blocker's path. Unblocking deletes
     * blocked-users/{id} by the entry's own id, not by either user's id.
     */
    @FormUrlEncoded
    @POST("users/{id}/blocked-users")
    Call<IdResponse> blockUser(
        @Path("id") String id,
        @Field("user_id") String userId);

    @GET("users/{id}/blocked-users")
    Call<ListWrapper<BlockedUser>> getBlockedUsers(@Path("id") String id);

    @DELETE("blocked-users/{id}")
    Call<IdResponse> unblockUser(@Path("id") String id);

    /**
     * Answers with a plain list, whereas several other collections come wrapped in ListWrapper.
     */
    @GET("users/{id}/bank-cards")
    Call<List<BankCard.Data>> getBankCards(@Path("id") String id);

    /**
     * The card details go as a JSON body. The SMS code that follows is checked by
     * verifyBankCardSmsCode with the same user id, mobile and code.
     */
    @POST("users/{id}/bank-cards/bind")
    Call<IdResponse> bindBankCard(@Path("id") String id, @Body BankCard.Create.Request request);

    /**
     * Two different ids share the name: the path id is the user's, while the form field named id
     * carries the bank card's id.
     */
    @FormUrlEncoded
    @POST("users/{id}/bank-cards/unbind")
    Call<IdResponse> unbindBankCard(@Path("id") String id, @Field("id") String bankCardId);

    @FormUrlEncoded
    @POST("users/{id}/bank-cards/verify-sms-code")
    Call<IdResponse> verifyBankCardSmsCode(
            @Path("id") String id,
            @Field("mobile") String mobile,
            @Field("code") String code
    );

    /**
     * Listing and adding contacts go under the user's path. Updating and deleting use
     * security-contacts/{id} with the contact's own id.
     */
    @GET("users/{id}/security-contacts")
    Call<List<EmergencyContact>> getSecurityContacts(@Path("id") String id);

    @POST("users/{id}/security-contacts")
    Call<IdResponse> addSecurityContact(
        @Path("id") String id, @Body EmergencyContact contact);

    @PUT("security-contacts/{id}")
    Call<IdResponse> updateSecurityContact(
        @Path("id") String id, @Body EmergencyContact contact);

    @DELETE("security-contacts/{id}")
    Call<IdResponse> deleteSecurityContact(@Path("id") String id);

    /**
     * alert is a boxed Boolean; a null value drops the field from the form, while callPolice
     * always sends it because it takes a primitive.
     */
    @FormUrlEncoded
    @POST("users/{id}/security-contacts/share-trip")
    Call<IdResponse> shareTripWithContacts(
        @Path("id") String id, @Field("order_id") String orderId, @Field("alert") Boolean alert);

    @GET("users/{id}/commutes")
    Call<List<CommutePoint>> getCommutes(@Path("id") String id);

    @POST("users/{id}/commutes")
    Call<IdResponse> addCommute(@Path("id") String id, @Body CommutePoint point);

    /**
     * The commute id is an Integer here, unlike the String ids of the other endpoints.
     */
    @PUT("commutes/{id}")
    Call<IdResponse> updateCommute(
        @Path("id") Integer id, @Body CommutePoint point);

    @PUT("user/change-role")
    @FormUrlEncoded
    Call<IdResponse> changeUserRole(@Field("role") String value);

    /**
     * The Java parameter is named scope, but it is sent as the query key type.
     */
    @GET("routes")
    Call<ListWrapper<Route.Data>> getRoutes(@Query("type") String scope);

    @GET("routes/{id}/orders")
    Call<ListWrapper<Order.Data>> getOrdersOfRoute(@Path("id") String id);

    /**
     * Both ids fill separate path segments, so the order is looked up inside the given route.
     */
    @GET("routes/{route_id}/orders/{order_id}")
    Call<Order.Data> getRouteOrder(
        @Path("route_id") String routeId, @Path("order_id") String orderId);

    /**
     * from_point is passed through as a string and not parsed here.
     */
    @GET("routes/orders")
    Call<ListWrapper<Order.Data>> getRouteOrdersByPoint(
        @Query("from_point") String fromPoint);

    @POST("routes")
    Call<IdResponse> createRoute(@Body Route.Create.Request request);

    @PUT("routes/{id}")
    Call<IdResponse> updateRoute(@Path("id") String id, @Body Route.Data route);

    @DELETE("routes/{id}")
    Call<IdResponse> deleteRoute(@Path("id") String id);

    /**
     * Creation returns the full Order.Data directly rather than an IdResponse.
     */
    @POST("orders")
    Call<Order.Data> createOrder(@Body Order.Create.Request request);

    @GET("orders/{id}")
    Call<Order.Data> getOrder(@Path("id") String id);

    @GET("orders/{id}/routes")
    Call<ListWrapper<Route.Matched>> getMatchedRoutes(@Path("id") String id);

    /**
     * The driver's route id goes as a form field; the response is the updated order.
     */
    @FormUrlEncoded
    @POST("orders/{id}/take")
    Call<Order.Data> takeOrder(@Path("id") String id, @Field("route_id") String routeId);

    @FormUrlEncoded
    @POST("orders/{id}/invite")
    Call<IdResponse> inviteToRoute(@Path("id") String orderId, @Field("route_id") String routeId);

    /**
     * The order state calls from here to rejectOrder carry only the order id. Each returns the
     * order as the server holds it after the step.
     */
    @POST("orders/{id}/cancel")
    Call<Order.Data> cancelOrder(@Path("id") String id);

    @POST("orders/{id}/pay")
    Call<Order.Pay.Response> payOrder(@Path("id") String id, @Body Order.Pay.Request request);

    @GET("orders/{id}/pay-result")
    Call<Order.Pay.Result> getPayResult(@Path("id") String id);

    @GET("orders/{id}/protected-mobile")
    Call<ProtectedMobile> getProtectedMobile(@Path("id") String id);

    @POST("orders/{id}/board")
    Call<Order.Data> boardOrder(@Path("id") String id);

    @POST("orders/{id}/arrive-start-point")
    Call<Order.Data> arriveAtStartPoint(@Path("id") String id);

    @POST("orders/{id}/depart")
    Call<Order.Data> departOrder(@Path("id") String id);

    @POST("orders/{id}/arrive")
    Call<Order.Data> arriveAtOrder(@Path("id") String id);

    @POST("orders/{id}/reject")
    Call<Order.Data> rejectOrder(@Path("id") String id);

    /**
     * Both ends take a name and a point string. Any null argument, including totalPassengers, is
     * left out of the query string.
     */
    @GET("prices")
    Call<Order.Price> getPrice(
        @Query("from") String from, @Query("from_point") String fromPoint,
        @Query("to") String to, @Query("to_point") String toPoint,
        @Query("total_passengers") Integer totalPassengers);

    @GET("orders/active")
    Call<ListWrapper<Order.Data>> getActiveOrders(@Query("scope") String scope);

    /**
     * The date fills a path segment. page is a primitive int, so it is always sent, starting from
     * whatever value the caller passes.
     */
    @GET("orders/month/{date}")
    Call<ListWrapper<OrderHistoryData>> getMonthlyOrders(
        @Path("date") String date,
        @Query("scope") String scope,
        @Query("page") int page
    );

    /**
     * The point is sent as one opaque form string; getOrderLocation reads it back for the order.
     */
    @FormUrlEncoded
    @POST("orders/{id}/location")
    Call<IdResponse> updateLocation(
        @Path("id") String id, @Field("point") String point);

    /**
     * opposite is a boxed Boolean; null omits the query parameter.
     */
    @GET("orders/{id}/location")
    Call<LocationPoint> getOrderLocation(
        @Path("id") String id, @Query("opposite") Boolean opposite);

    /**
     * PUT sends the whole Order.Data as the body, so fields left null in the object are serialized
     * as the converter handles nulls.
     */
    @PUT("orders/{id}")
    Call<Order.Data> updateOrder(
        @Path("id") String id, @Body Order.Data order);

    @GET("orders/shared")
    Call<ListWrapper<Order.Data>> getSharedOrders(@Query("order_id") String sharedOrderId);

    @POST("orders/{id}/feedbacks")
    Call<IdResponse> submitFeedback(@Path("id") String id, @Body Feedback feedback);

    @GET("orders/{id}/feedbacks")
    Call<Feedback> getFeedback(@Path("id") String id);

    @POST("stats/searches")
    Call<IdResponse> recordPoiSearch(@Body PoiSearchHistory history);

    /**
     * The face data goes as a raw RequestBody, and the result is a CodeResponse rather than an
     * IdResponse.
     */
    @POST("users/{id}/id-face/identify")
    Call<CodeResponse> identifyFace(@Path("id") String id, @Body RequestBody body);

    /**
     * Unlike createIdCard(RequestBody), this sends a JSON request to the identify endpoint and
     * parses a typed response.
     */
    @POST("users/{id}/id-card/identify")
    Call<IdCard.Create.Response> identifyIdCard(
        @Path("id") String id, @Body IdCard.Create.Request request);

    @GET("users/{id}/certify-info")
    Call<CertifyInfo> getCertifyInfo(@Path("id") String id);

    /**
     * Sender in the path, recipient user_id and text as form fields.
     */
    @FormUrlEncoded
    @POST("users/{id}/messages")
    Call<IdResponse> sendMessage(
        @Path("id") String id,
        @Field("user_id") String userId,
        @Field("message") String message
    );

    /**
     * type and user_id are queries; a null value omits that filter.
     */
    @GET("users/{id}/messages")
    Call<ListWrapper<Message>> getMessages(
        @Path("id") String id,
        @Query("type") String type,
        @Query("user_id") String userId
    );

    /**
     * The audio goes as the caller's raw RequestBody, with its content type set by the caller.
     */
    @POST("audios")
    Call<IdResponse> uploadAudio(@Body RequestBody audio);

    @GET("users/{id}/stats")
    Call<User.Stats> getUserStats(@Path("id") String id);

    @GET("users/{id}/wallet")
    Call<Wallet> getWallet(@Path("id") String id);

    /**
     * GET and PUT share the same path; the PUT body is the same AutoShareTrip type the GET
     * returns.
     */
    @GET("users/{id}/settings/auto-share-trip")
    Call<AutoShareTrip> getAutoShareTrip(@Path("id") String id);

    @PUT("users/{id}/settings/auto-share-trip")
    Call<IdResponse> updateAutoShareTrip(
        @Path("id") String id, @Body AutoShareTrip settings);

    /**
     * Adding goes under the user's path, updating uses the card's own id, and reading uses the
     * singular health-card path.
     */
    @POST("users/{id}/health-cards")
    Call<IdResponse> addHealthCard(
        @Path("id") String id,
        @Body FirstAidCard card
    );

    @PUT("health-cards/{id}")
    Call<IdResponse> updateHealthCard(
        @Path("id") String id,
        @Body FirstAidCard item
    );

    @GET("users/{id}/health-card")
    Call<FirstAidCard> getHealthCard(@Path("id") String id);

    @GET
    Call<ResponseBody> getFromUrl(@Url String url);

    /**
     * The Java parameter bankCardId is sent as account_id. A null amount would drop the field,
     * which withdraw avoids by boxing an int.
     */
    @FormUrlEncoded
    @POST("users/{id}/wallet/withdraw")
    Call<IdResponse> withdrawWallet(
            @Path("id") String id,
            @Field("account_id") String bankCardId,
            @Field("amount") Integer amount
    );

    /**
     * Binding and unbinding share one path, told apart only by POST versus DELETE.
     */
    @FormUrlEncoded
    @POST("users/{id}/sns/wx-app")
    Call<IdResponse> bindWxApp(
            @Path("id") String userId, @Field("wx_code") String value);

    @DELETE("users/{id}/sns/wx-app")
    Call<IdResponse> unbindWxApp(@Path("id") String userId);

    /**
     * Items parse into BalanceActivity.ListItem. page is a primitive and always sent, while null
     * month or type filters are omitted.
     */
    @GET("users/{id}/wallet/transactions")
    Call<ListWrapper<BalanceActivity.ListItem>> getWalletTransactions(
            @Path("id") String userId,
            @Query("wallet") String walletType,
            @Query("type") String transactionType,
            @Query("month") String month,
            @Query("page") int page
    );

    /** Same as initApp. */
    default Call<Init.Response> init(Init.Request request) {
        return initApp(request);
    }

    /** Same as getUser. */
    default Call<User.Data> getUserInfo() {
        // getUserInfo, getProfile and fetchUser are three names for the same GET user request.
        return getUser();
    }


    /** Same as getRouteOrdersByPoint. */
    default Call<ListWrapper<Order.Data>> getMatchedOrders(String fromPoint) {
        return getRouteOrdersByPoint(fromPoint);
    }

    /** Same as getOrdersOfRoute. */
    default Call<ListWrapper<Order.Data>> getRouteOrders(String id) {
        return getOrdersOfRoute(id);
    }

    /** Same as takeOrder: the driver takes the order onto the route. */
    default Call<Order.Data> getOrderDetail(String id, String routeId) {
        // Forwards both ids unchanged; the request made is the POST to orders/{id}/take.
        return takeOrder(id, routeId);
    }

    /** Same as getRouteOrder. */
    default Call<Order.Data> getOrderByRoute(String routeId, String orderId) {
        return getRouteOrder(routeId, orderId);
    }

    /** Same as changeUserRole. */
    default Call<IdResponse> switchRole(String role) {
        return changeUserRole(role);
    }

    /** Same as getOrderLocation. */
    default Call<LocationPoint> confirmPickup(String id, Boolean opposite) {
        return getOrderLocation(id, opposite);
    }

    /** Same as updateLocation. */
    default Call<IdResponse> reportLocation(String id, String point) {
        return updateLocation(id, point);
    }

    /** Same as departOrder. */
    default Call<Order.Data> orderRequest(String id) {
        return departOrder(id);
    }

    /** Same as createIdCard. */
    default Call<IdResponse> uploadIdCard(RequestBody body) {
        return createIdCard(body);
    }

    /** Same as createDriverLicense. */
    default Call<IdResponse> uploadDriverLicense(RequestBody body) {
        return createDriverLicense(body);
    }

    /** Same as createCar. */
    default Call<IdResponse> uploadCar(RequestBody body) {
        return createCar(body);
    }

    /** Same as identifyFace. */
    default Call<CodeResponse> uploadRealPersonCertify(String id, RequestBody body) {
        return identifyFace(id, body);
    }


    /** Same as getUser. */
    default Call<User.Data> getProfile() {
        return getUser();
    }

    /** Same as getUser. */
    default Call<User.Data> fetchUser() {
        return getUser();
    }

    /** Same as bindWxApp. */
    default Call<IdResponse> bindWechat(String userId, String wxCode) {
        return bindWxApp(userId, wxCode);
    }

    /** Same as unbindWxApp. */
    default Call<IdResponse> unbindWechat(String userId) {
        return unbindWxApp(userId);
    }

    /** Asks for the passenger role; the token and device travel in the request headers. */
    default Call<IdResponse> switchToPassenger(String userId, String token, String deviceId) {
        // Always sends the fixed role value passenger through changeUserRole's form field.
        return changeUserRole("passenger");
    }

    /** Same as getSecurityContacts. */
    default Call<List<EmergencyContact>> getEmergencyContacts(String userId) {
        return getSecurityContacts(userId);
    }

    /** Same as addSecurityContact. */
    default Call<IdResponse> createEmergencyContact(String userId, EmergencyContact contact) {
        return addSecurityContact(userId, contact);
    }

    /** Same as updateSecurityContact (the contact's own id). */
    default Call<IdResponse> updateEmergencyContact(String id, EmergencyContact contact) {
        return updateSecurityContact(id, contact);
    }

    /** Same as deleteSecurityContact (the contact's own id). */
    default Call<IdResponse> deleteEmergencyContact(String id) {
        return deleteSecurityContact(id);
    }

    /** Same as getHealthCard. */
    default Call<FirstAidCard> getFirstAidCard(String userId) {
        return getHealthCard(userId);
    }

    /** Same as addHealthCard. */
    default Call<IdResponse> createFirstAidCard(String userId, FirstAidCard card) {
        return addHealthCard(userId, card);
    }

    /** Same as updateHealthCard (the card's own id). */
    default Call<IdResponse> updateFirstAidCard(String id, FirstAidCard card) {
        return updateHealthCard(id, card);
    }

    /** Same as updateAutoShareTrip. */
    default Call<IdResponse> saveAutoShareTrip(String userId, AutoShareTrip trip) {
        return updateAutoShareTrip(userId, trip);
    }

    /** Same as getIdCards. */
    default Call<List<IdCard.Data>> getRealNameStatus() {
        return getIdCards();
    }

    /** Same as getBlockedUsers. */
    default Call<ListWrapper<BlockedUser>> getBlacklist(String userId) {
        return getBlockedUsers(userId);
    }

    /** Same as getWalletTransactions. */
    default Call<ListWrapper<BalanceActivity.ListItem>> getTransactions(
            String userId, String walletType, String transactionType, String month, int page) {
        return getWalletTransactions(userId, walletType, transactionType, month, page);
    }

    /** Same as bindBankCard: the server sends the SMS code to the card's mobile. */
    default Call<IdResponse> createBankCard(String userId, BankCard.Create.Request card) {
        return bindBankCard(userId, card);
    }

    /** Same as unbindBankCard. */
    default Call<IdResponse> deleteBankCard(String userId, String bankCardId) {
        return unbindBankCard(userId, bankCardId);
    }

    /** Same as getCertifyInfo, for the user logged in. */
    default Call<CertifyInfo> getCertifiedInfo() {
        // Reads app.GlobalState.user at call time, so a logged-in user must already be stored
        // there. If user is null, the dereference throws NullPointerException before any Call is
        // built.
        return getCertifyInfo(app.GlobalState.user.id);
    }

    /** Same as withdrawWallet; the amount is in cents. */
    default Call<IdResponse> withdraw(String userId, String bankCardId, int amount) {
        // The int is autoboxed, so the amount field is never null. A value of 150 is sent as
        // amount=150.
        return withdrawWallet(userId, bankCardId, amount);
    }

    /** Same as getActiveOrders. */
    default Call<ListWrapper<Order.Data>> listOrders(String scope) {
        return getActiveOrders(scope);
    }

    /** Same as getOrder: reloads the order's current state. */
    default Call<Order.Data> getOrderStatus(String id) {
        return getOrder(id);
    }

    /** Same as getOrder: the order a chat message links to. */
    default Call<Order.Data> getOrderForChat(String id) {
        return getOrder(id);
    }

    /** Same as arriveAtOrder: confirms arrival at the destination. */
    default Call<Order.Data> orderState(String id) {
        return arriveAtOrder(id);
    }

    /** Same as arriveAtStartPoint: the driver has reached the pickup point. */
    default Call<Order.Data> orderInfo(String id) {
        return arriveAtStartPoint(id);
    }

    /** Same as boardOrder: the passenger confirms boarding. */
    default Call<Order.Data> orderRoute(String id) {
        return boardOrder(id);
    }

    /** Same as inviteToRoute. */
    default Call<IdResponse> joinRoute(String orderId, String routeId) {
        return inviteToRoute(orderId, routeId);
    }

    /** Same as payOrder. */
    default Call<Order.Pay.Response> requestPay(String id, Order.Pay.Request request) {
        return payOrder(id, request);
    }

    /** Same as getPayResult. */
    default Call<Order.Pay.Result> fetchPayResult(String id) {
        return getPayResult(id);
    }

    /** Same as getOrderLocation: the other party's last reported point. */
    default Call<LocationPoint> getDriverLocation(String id, Boolean opposite) {
        return getOrderLocation(id, opposite);
    }

    /** Same as getCommutes. */
    default Call<List<CommutePoint>> getCommutePoints(String userId) {
        return getCommutes(userId);
    }

    /** Same as recordPoiSearch. */
    default Call<IdResponse> addPoiSearchHistory(PoiSearchHistory history) {
        // addPoiSearchHistory and savePoiSearchHistory both post to stats/searches; neither adds
        // anything to the other.
        return recordPoiSearch(history);
    }

    /** Same as recordPoiSearch. */
    default Call<IdResponse> savePoiSearchHistory(PoiSearchHistory history) {
        return recordPoiSearch(history);
    }

    /** Same as shareTripWithContacts: alerts the security contacts about the order. */
    default Call<IdResponse> callPolice(String userId, String orderId, boolean alert) {
        // The primitive boolean is boxed, so alert is always present in the form, as true or
        // false.
        return shareTripWithContacts(userId, orderId, alert);
    }

    /** Same as bindBankCard: binding again resends the SMS code for the card. */
    default Call<IdResponse> authenticate(String userId, BankCard.Create.Request card) {
        return bindBankCard(userId, card);
    }

    /** Same as verifyBankCardSmsCode. */
    default Call<IdResponse> verifySmsCode(String userId, String mobile, String code) {
        return verifyBankCardSmsCode(userId, mobile, code);
    }

    /** Same as updateAvatar: index is the one-based avatar picked in the user center. */
    default Call<IdResponse> setDefaultCar(String userId, int index) {
        // The int index is autoboxed into avatar_id. For example, index 3 sends avatar_id=3 to
        // users/{id}/avatar.
        return updateAvatar(userId, index);
    }

    @GET("campaign-messages")
    Call<List<CampaignMessage>> getCampaignMessageList();

    /** Loads the campaign messages and hands them to callback. */
    default void getCampaignMessages(retrofit2.Callback<List<CampaignMessage>> callback) {
        // Builds a fresh Call on each invocation and enqueues it, returning at once. Success or
        // failure reaches only the callback, and because the Call is not returned, the caller
        // cannot cancel it.
        getCampaignMessageList().enqueue(callback);
    }


    /** Same as identifyIdCard: checks the name and number for the real-name certification. */
    default Call<IdCard.Create.Response> createIdCard(String userId, IdCard.Create.Request request) {
        // An overload told apart from createIdCard(RequestBody) by its two parameters. This one
        // posts to the identify endpoint, not to id-cards.
        return identifyIdCard(userId, request);
    }

}
