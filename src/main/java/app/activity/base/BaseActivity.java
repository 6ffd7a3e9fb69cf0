/*
 * Shared base for the app's pages. Each page's onCreate fills static handles to the application,
 * the ApiClient and the logger, then registers the page in ActivityStack until onDestroy removes
 * it. Pages pass data to the next page through GlobalState fields set just before startActivity,
 * not through intent extras. The permission flow runs from requestPermissionsWithCallback, through
 * the system dialog with request code 1 and onRequestPermissionsResult, and ends in
 * notifyPermissionResult, which calls the stored callback. Login uses request code 10001, and
 * showErrorResponse maps server error codes to dialog messages and button actions.
 */
package app.activity.base;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.NotificationManagerCompat;

import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.base.WebViewActivity;
import com.obvanex.carpool.activity.diagnose.DiagnoseActivity;
import com.obvanex.carpool.activity.driver.IncomeDetailActivity;
import com.obvanex.carpool.activity.driver.orderdetail.DriverOrderDetailActivity;
import com.obvanex.carpool.activity.passenger.OrderCreateActivity;
import com.obvanex.carpool.activity.passenger.PassengerMainActivity;
import com.obvanex.carpool.activity.passenger.orderdetail.PassengerOrderDetailActivity;
import com.obvanex.carpool.activity.shared.FromAndToInputActivity;
import com.obvanex.carpool.activity.shared.PriceDetailActivity;
import com.obvanex.carpool.activity.user.LoginActivity;
import com.obvanex.carpool.api.data.CodeResponse;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.api.data.Route;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.data.NotificationMessage;

import api.ApiClient;
import app.GlobalState;
import app.PreferenceStore;
import app.cardcheck.PermissionChecker;
import app.click.DiagnoseView;
import app.ui.ConfirmDialog;
import app.ui.builders.ViewStyler;
import app.util.stack.ActivityStack;
import app.util.stack.FileLogger;
import compat.ThemeActivity;
import i18n.AppLocaleList;
import i18n.PlatformLocaleList;

import java.util.ArrayList;
import java.util.List;

import widget.SlimDialog;

/**
 * 页面的公共基类。
 */
public abstract class BaseActivity extends ThemeActivity {

    /** 当前应用 */
    public static CarpoolApp app;
    /** 当前依赖 */
    public static ApiClient dependencies;
    /** The same application object as app, under other names. */
    public static CarpoolApp application, appState;
    /** The same object as dependencies, under other names. */
    public static ApiClient api, apiClient, services, network;
    /** The application's file logger. */
    public static FileLogger logger;
    /** 标签 */
    public String logTag;

    /** 权限运行时监听器 */
    public interface PermissionCallback {
        /** 当权限运行时返回 */
        void onPermissionsResult(List<String> deniedPermissions);
    }

    /** 权限结果监听器 */
    public PermissionCallback permissionCallback;
    /** 权限助手 */
    public PermissionChecker permissionHelper;
    /** Same object as permissionHelper. */
    public PermissionChecker permissionChecker;
    /** The dialog the page has open, if any. */
    public SlimDialog activeDialog;
    /** 订单状态窗口 */
    public DiagnoseView orderStatusPanel;

    // 重写方法

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every page's onCreate reassigns these statics, so they point at the objects set by the
        // most recently created page. The aliases set on the next lines hold the same references.
        app = (CarpoolApp) getApplication();
        dependencies = ApiClient.getInstance(app);
        application = appState = app;
        api = apiClient = services = network = dependencies;
        logger = app.logger;

        app.ensureInitialized();

        // 权限助手单例
        PermissionChecker checker;
        // Locking on the class stops two threads from each creating a PermissionChecker. The first
        // page to get here creates the single instance, and every later page reuses it.
        synchronized (PermissionChecker.class) {
            checker = PermissionChecker.instance;
            if (checker == null) {
                checker = new PermissionChecker(app);
                PermissionChecker.instance = checker;
            }
        }
        permissionHelper = checker;
        permissionChecker = checker;

        // The tag used by logDebug, logError and logInfo comes from the concrete subclass's simple
        // name, so each page logs under its own tag.
        logTag = app.logTagFor(getClass().getSimpleName());

        getStatusBarHeight();
        getNavigationBarHeight();

        //区分语言
        Configuration configuration = getResources().getConfiguration();

        AppLocaleList localeList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                new AppLocaleList(new PlatformLocaleList(configuration.getLocales())) :
                AppLocaleList.create(configuration.locale);
        localeList.locales.get(0);
        // The page is registered only after the setup above. onDestroy removes the same instance,
        // so the stack holds pages from creation to destruction.
        ActivityStack.activities.add(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.activities.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (GlobalState.debugMode) {
            // The panel is created once per page. Later resumes reuse it and only refresh its two
            // texts from GlobalState.
            if (orderStatusPanel == null) {
                orderStatusPanel = new DiagnoseView(this);
                orderStatusPanel.showPopup();
            }
            Order.Data order = GlobalState.order;
            orderStatusPanel.orderIdText.text(order == null ? "no order" : order.id);
            Route route = GlobalState.route;
            // GlobalState.route is cast to Route.Data to read its id, so this line throws
            // ClassCastException for a route of any other type.
            orderStatusPanel.routeIdText.text(route == null ? "no route" : ((Route.Data) route).id);
        } else {
            // Outside debug mode, a panel left from earlier is dismissed, but the field keeps the
            // reference.
            if (orderStatusPanel != null) {
                orderStatusPanel.dismiss();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code that openLogin uses. Any result other than RESULT_OK,
        // including the user backing out, logs the user out.
        if (requestCode == 10001) {
            if (resultCode != RESULT_OK) {
                logout();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, the one requestPermissionsWithCallback uses, is handled. The denied
        // list is recomputed from the checker over the permissions just asked, not read from
        // grantResults. The callback therefore sees only those permissions, not the ones skipped
        // because they had been asked before.
        switch (requestCode) {
            case 1: {
                List<String> deniedPermissions = permissionHelper.getDeniedPermissions(permissions);
                notifyPermissionResult(deniedPermissions);
            }
        }
    }

    /** 结束并返回表示正确的结果 */
    public void finishWithOk() {
        setResult(RESULT_OK);
        finish();
    }

    /** 请求权限并指定回调 */
    public void requestPermissionsWithCallback(String[] requesting, PermissionCallback callback) {
        // The callback is kept in a single field. A second request made before the first answer
        // replaces it, and only the later callback is notified.
        permissionCallback = callback;
        List<String> deniedPermissions = permissionHelper.getDeniedPermissions(requesting);

        // 每个权限只向系统请求一次
        List<String> needToAsk = new ArrayList<>();
        // GlobalState.history records each denied permission once it has been sent to the system,
        // and a permission already in it is not sent again. Example: location and phone state are
        // both denied and location is already in history, so only phone state is requested.
        for (String deniedPermission: deniedPermissions) {
            if (!GlobalState.history.contains(deniedPermission)) {
                GlobalState.history.add(deniedPermission);
                needToAsk.add(deniedPermission);
            }
        }
        if (!needToAsk.isEmpty()) {
            requestPermissions(needToAsk.toArray(new String[0]), 1);
        } else {
            notifyPermissionResult(deniedPermissions);
        }

    }

    /** 获取手机底部 Android 导航栏的高度 */
    public int getNavigationBarHeight() {
        return ViewStyler.screenHeight(getBaseContext());
    }

    /** 获取手机顶部的状态栏高度 */
    public int getStatusBarHeight() {
        return ViewStyler.screenWidth(getBaseContext());
    }

    /** getNavigationBarHeight returns the screen height. */
    public int getScreenHeight() {
        return getNavigationBarHeight();
    }

    /** getStatusBarHeight returns the screen width. */
    public int getScreenWidth() {
        return getStatusBarHeight();
    }

    /** Same as requestPermissionsWithCallback. */
    public void checkPermissions(String[] requesting, PermissionCallback callback) {
        requestPermissionsWithCallback(requesting, callback);
    }

    /**
     * All three log helpers pass the page's logTag and a caller-chosen code to the application's
     * log method. They differ only in the Log priority.
     */
    public final void logDebug(int code, String message) {
        app.log(Log.DEBUG, logTag, code, message);
    }

    public final void logError(int code, String message) {
        app.log(Log.ERROR, logTag, code, message);
    }

    public final void logInfo(int code, String message) {
        app.log(Log.INFO, logTag, code, message);
    }

    /** 处理收到新短讯的方法 */
    public void onNotificationUpdate(NotificationMessage msg) {
        // This only writes the order id to the file logger. It is public and not final, so
        // subclasses can override it to react to the message.
        app.logger.log("notification update", getClass().getSimpleName()
                + " order id: " + msg.orderId);
    }

    /** 启动诊断页面 */
    public void openDiagnose(String tag) {
        // The message is left in GlobalState for the diagnose page, prefixed with the calling
        // page's class name, for example "OrderCreateActivity: timeout".
        GlobalState.diagnoseMessage = getClass().getSimpleName() + ": " + tag;
        Intent intent = new Intent(this, DiagnoseActivity.class);
        startActivity(intent);
    }

    /** Opens the diagnose page with a debug message. */
    public void showDebugInfo(String message) {
        openDiagnose(message);
    }

    /** 拨打电话 */
    public void dialPhone(String phone) {
        // ACTION_CALL dials directly and needs the CALL_PHONE permission granted; without it,
        // startActivity throws a SecurityException. The number is appended to "tel:" as given.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /** 打开定单的详细页面 */
    public void openOrderDetail(Order.Data order) {
        // The order is handed over through GlobalState before the page starts. For drivers, the
        // extra show_finished_in_single_order_mode is also set to "yes".
        GlobalState.order = order;
        Intent intent;
        if (GlobalState.isPassenger()) {
            intent = new Intent(this, PassengerOrderDetailActivity.class);
        } else {
            intent = new Intent(this, DriverOrderDetailActivity.class);
            intent.putExtra("show_finished_in_single_order_mode", "yes");
        }
        startActivity(intent);
    }

    /** 从通知的消息直接打开定单 */
    public void openOrderDetailFromNotification(Order.Data order, NotificationMessage msg) {
        GlobalState.order = order;
        // This differs from openOrderDetail in two ways: it leaves the message in
        // GlobalState.pendingMessage, and it adds no extra for drivers.
        GlobalState.pendingMessage = msg;
        Intent intent = GlobalState.isPassenger() ?
                new Intent(this, PassengerOrderDetailActivity.class):
                new Intent(this, DriverOrderDetailActivity.class);
        startActivity(intent);
    }

    /** 打开创建订单页面 */
    public void openOrderCreate(Order.Data order) {
        GlobalState.order = order;
        startActivity(new Intent(this, OrderCreateActivity.class));
    }

    /** 打开登录页面 */
    public void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // REORDER_TO_FRONT brings an existing login page forward instead of stacking a new one.
        // The result comes back to onActivityResult under 10001.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, 10001);
    }

    /** 注销当前账号 */
    public void logout() {
        PreferenceStore preferenceStore = app.preferenceStore;
        // The token is overwritten with an empty string rather than removed. commit writes it
        // synchronously before the in-memory user is dropped.
        preferenceStore.editor.putString("user_token", "");
        preferenceStore.editor.commit();
        GlobalState.user = null;
        Intent nextIntent = new Intent(this, PassengerMainActivity.class);
        // The passenger main page opens whatever the current role, and this page then finishes.
        startActivity(nextIntent);
        finish();
    }

    /** 根据错误码显示提示对话框 */
    public void showErrorResponse(CodeResponse response) {
        // A null response is only logged with code 0, and no dialog is shown.
        if (response == null) {
            logError(0, "codeResponse is null");
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        String error;
        int code = response.getCode();
        // This first switch only picks the message text. A code without a case shows the raw
        // number; for example, 1500 shows "error code: 1500".
        switch (code) {
            case 1001:
                error = "起终点距离过短，请重新设定起终点";
                break;
            case 1002:
                error = "出发时间重叠或过近，请调整出发时间";
                break;
            case 1004:
                error = "订单状态异常，请返回后刷新";
                break;
            case 1005:
                error = "该订单已被其他车主接了，下次动作快一点哦";
                break;
            case 1006:
                error = "座位不够了，取消已接订单，或者接个乘客少的订单吧";
                break;
            case 1007:
                error = "该路线已经捎上乘客，不能更改啦。\n完成订单或者取消该行程后，也可以更改";
                break;
            case 1008:
                error = "还有其他正在进行中的订单，先完成那个订单后才能接新的订单哦。\n\n"
                        + "如果要接拼单的订单，请在原订单中选择“再接一单”\n\n"
                        + "如果已经送完了乘客，订单还未结束，可能是乘客未点击”确认上车“，请尽快联系乘客。\n\n"
                        + "TIPS: 接上乘客后记得提醒乘客点击”确认上车“";
                break;
            case 1322:
                error = "对方已将您拉入黑名单，无法进行该操作";
                break;
            case 1303:
                error = "您输入的身份证号错误，请输入正确的身份证号后重试";
                break;
            case 1305:
                error = "该实名用户已经被认证，请使用本人信息进行实名认证";
                break;
            case 1403:
                error = "提现失败，请稍后重试。若重复出现，请联系客服";
                break;
            case 1404:
                // This text is replaced in the second switch by a message built from the
                // response's withdrawal limits.
                error = "提现超过单笔限额，";
                break;
            case 1316:
                error = "未绑定手机号，不能进行该操作";
                break;
            case 1317:
                error = "该手机号码已注册且并绑定其他微信号，请使用您自己的手机号";
                break;
            case 1318:
                error = "该微信已被其他账号绑定，先用那个账号解绑才能重新绑定";
                break;
            case 902:
                error = "您输入的短信验证码不匹配，请仔细核对短信内容";
                break;
            case 904:
                error = "您输入的日期格式不对";
                break;
            case 1013:
                error = "当前订单有变，刷新看看其他订单吧";
                break;
            case 1323:
                error = "该身份证信息已被注册，请使用您本人的真实信息";
                break;
            case 1003:
                error = "创建订单时，出发时间距离当前时间过短，不应该出现的错误码";
                break;
            case 1301:
                error = "您输入的字符和图形验证码不匹配。\n\n"
                        + "若看不清图形验证码，可以点击他换一个新的试试。";
                break;
            case 1306:
                error = "认证失败，请输入正确的本人身份证号和姓名";
                break;
            case 1901:
                error = "您本次操作需要进行实人认证，实人认证为相关部门安全要求，请您配合进行";
                break;
            case 1902:
                error = "实人认证失败，若多次尝试失败，请联系客服解决";
                break;
            default:
                error = "error code: " + code;
        }


        dialog.setMessage(error);
        // The second switch picks the button action for the same code. Codes 1001 and 1316 make
        // the dialog non-cancelable, so it closes only through its button. Codes without a case
        // use the shared appSettingsClick listener.
        switch (code) {
            case 1001:
                dialog.setPositiveButton(R.string.confirm, new ActionClickListener(this, 1));
                dialog.cancelable = false;
                break;
            case 1316:
                dialog.setPositiveButton(R.string.confirm, new ActionClickListener(this, 3));
                dialog.cancelable = false;
                break;
            case 1404:
                // Both limits are divided by 100 before display. For example, amount_min 100 and
                // amount_max 500000 show as 1元-5000元.
                error = "提现失败，提现限额为"
                        + response.amount_min / 100 + "元-" + response.amount_max / 100 + "元";
                dialog.setMessage(error);
                dialog.setPositiveButton(R.string.confirm, DismissClickListener.appDismissClick);
                break;
            case 1901:
                dialog.setPositiveButton(R.string.confirm, new ActionClickListener(this, 4));
                break;
            case 1322:
            case 1004:
            case 1005:
                dialog.setPositiveButton(R.string.confirm, new ActionClickListener(this, 2));
                break;
            default:
                dialog.setPositiveButton(R.string.confirm, DismissClickListener.appSettingsClick);
        }
        dialog.showDialog();
    }

    /** 显示价格详情界面 */
    public void openPriceDetail(Order.Data order, Order.Price upPrice) {
        Intent intent;
        // Drivers get the income page, with the order left in GlobalState. upPrice is not used on
        // this path.
        if (!GlobalState.isPassenger()) {
            GlobalState.order = order;
            intent = new Intent(this, IncomeDetailActivity.class);
        } else {
            Order.Price price;
            // For passengers, upPrice is used as given when present. Otherwise a Price is built
            // from the order, and its three price tiers share the order's single pickup_charge.
            if (upPrice != null) {
                price = upPrice;
            } else {
                price = new Order.Price();
                Order.Price.Detail share = new Order.Price.Detail();
                share.price = order.shared_price;
                share.pickup_price = order.pickup_charge;
                Order.Price.Detail toShare = new Order.Price.Detail();
                toShare.price = order.to_share_price;
                toShare.pickup_price = order.pickup_charge;
                Order.Price.Detail noShare = new Order.Price.Detail();
                noShare.price = order.no_share_price;
                noShare.pickup_price = order.pickup_charge;
                price.setShared(share);
                price.setTo_share(toShare);
                price.setNo_share(noShare);
                price.distance = order.distance;
            }
            // When upPrice was passed in, this writes isShare onto the caller's own object. The
            // resulting price is left in GlobalState.price for the price page.
            price.isShare = Boolean.valueOf(order.is_share) == null ? true : order.is_share;
            GlobalState.price = price;
            intent = new Intent(this, PriceDetailActivity.class);
        }
        startActivity(intent);
    }

    /** 启动 WebView 展示某页面 */
    public void openWebView(String input) {
        // The URL is passed through GlobalState.webUrl, not as an intent extra.
        GlobalState.webUrl = input;
        Intent intent = new Intent(this, WebViewActivity.class);
        startActivity(intent);
    }

    /** Same as openWebView. */
    public void openUrl(String url) {
        openWebView(url);
    }

    /** 启动路程输入页面 */
    public void openFromAndToInput(FromAndToInputActivity.EndpointSelection input) {
        GlobalState.fromAndToInput = input;
        Intent intent = new Intent(this, FromAndToInputActivity.class);
        // The page is started for a result under 10003. This class's onActivityResult reacts only
        // to 10001, so handling that result is left to the subclass.
        startActivityForResult(intent, 10003);
    }

    /** 未开启消息通知时提示用户 */
    public void checkNotificationPermission() {
        // GlobalState.notificationPromptShown is set before the dialog shows. The prompt therefore
        // appears at most once while the flag stays set, even if the user cancels.
        if (!NotificationManagerCompat.from(app).areNotificationsEnabled()
                && !GlobalState.notificationPromptShown) {
            GlobalState.notificationPromptShown = true;
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.messageView.text("您未开启消息通知，可能会错过顺路行程的消息哦。"
                    + "\n\n"
                    + "是否现在打开消息通知？").applyStyle();
            dialog.setPositiveButton(R.string.confirm, new ActionClickListener(this, 0));
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.showDialog();
        }
    }

    /** 给页面添加面板 */
    public void addContentView(View panel) {
        // The panel is added to the first child of the content frame, which must be a ViewGroup.
        // This throws if no layout has been set yet, or if the layout's root is a plain View.
        ViewGroup root = findViewById(android.R.id.content);
        ViewGroup childAt = (ViewGroup) root.getChildAt(0);
        childAt.addView(panel);
    }

    /** 当权限回调时 */
    public final void notifyPermissionResult(List<String> deniedPermissions) {
        // With no stored callback, nothing is recorded or reported.
        if (permissionCallback != null) {
            // 记录在 vivo 上已经请求过的权限
            if (TextUtils.equals("vivo", "vivo")) {
                // Each of the three listed permissions found in the denied list sets its own flag
                // in the preference store, committed immediately. These flags are only ever set to
                // true here.
                if (deniedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    app.preferenceStore.editor.putBoolean("is_vivo_requested_location_permission", true).commit();
                }
                if (deniedPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                    app.preferenceStore.editor.putBoolean("is_vivo_requested_read_phone_state_permission", true).commit();
                }
                if (deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    app.preferenceStore.editor.putBoolean("is_vivo_requested_write_external_storage_permission", true).commit();
                }
            }
            // The callback is called last, after the flags are saved.
            permissionCallback.onPermissionsResult(deniedPermissions);
        }
    }


    /** Same as finishWithOk. */
    public void finishOnResult() {
        finishWithOk();
    }

    /** Same as openLogin. */
    public void requireLogin() {
        openLogin();
    }
}
