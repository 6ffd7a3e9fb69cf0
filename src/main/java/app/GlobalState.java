package app;

import android.text.TextUtils;

import com.obvanex.carpool.activity.shared.FromAndToInputActivity;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.api.data.Route;
import com.obvanex.carpool.api.data.User;
import com.obvanex.carpool.data.NotificationMessage;

import java.util.List;

/**
 * 临时存储Activity之间需要传送的数据
 */
public final class GlobalState {
    /**
     * 进入聊天页时，需要传入对方的id
     */
    public static String chatUserId;

    /**
     * 当用户点击通知进入相应的订单详情时，临时保存推送消息
     */
    public static NotificationMessage pendingMessage;

    /**
     * All fields are static and process-wide. They are cleared only by explicit assignment and are
     * lost if the process is restarted.
     */
    public static String textP, textQ;

    public static Float floatR, floatS;

    public static String textT, textV;

    public static String textI, textF;

    public static FromAndToInputActivity.EndpointSelection fromAndToInput;

    public static boolean flagC;

    public static boolean flagD;

    public static boolean flagE, flagG;

    public static boolean isInterCity;

    public static Order.Price price;

    public static Route route;

    public static Order.Data order;
    public static User.Data user;

    public static List<String> history;

    public static long timestamp;

    /** URL for WebViewActivity to open. */
    public static String webUrl;

    /** Header line for the diagnose page. */
    public static String diagnoseMessage;

    /**
     * Debug mode: turned on by the debug passcode, shows the diagnose panel on every page, and is
     * cleared when the panel is closed.
     */
    public static boolean debugMode;

    /** Whether the enable-notifications prompt was shown in this process. */
    public static boolean notificationPromptShown;

    /** Download landing page returned by the init call at start. */
    public static String landingUrl;

    /** Version notes shown on the diagnose page. */
    public static CharSequence versionInfo;

    /** Last located position as "lng,lat". */
    public static String currentPosition;

    /** Wallet: balance, withdrawable balance, total income and the transaction type. */
    public static Float balance, withdrawableBalance, totalIncome;

    public static String walletType;

    /** Message category picked in the message center. */
    public static String messageCategory;

    /** The matched-routes tip is shown once per process. */
    public static boolean routesTipShown;

    /**
     * Returns true only when the loaded user's role is exactly "passenger".
     */
    public static boolean isPassenger() {
        // 用户信息尚未加载时，视为非乘客
        if (user == null)
            return false;
        return TextUtils.equals(user.getRole(), "passenger");
    }
}
