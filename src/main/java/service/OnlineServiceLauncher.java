package service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat facade: login authorisation, sharing a web page, the online customer-service chat, and
 * the handler WXEntryActivity and WXPayEntryActivity hand WeChat's replies to.
 */
public class OnlineServiceLauncher {
    /** The app id registered with WeChat (same as the pay request's). */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /** The WeCom corp and customer-service link of the online chat. */
    public static final String SERVICE_CORP_ID = "YOUR_WECOM_CORP_ID";
    public static final String SERVICE_URL = "https://work.weixin.qq.com/kfid/YOUR_KFID";

    /** Receives the next WeChat reply (login, pay); set just before the request is sent. */
    public static IWXAPIEventHandler handler;

    /** A WeChat API object registered under the app id. */
    public static IWXAPI createApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        return api;
    }

    /** Whether the WeChat app is installed. */
    public static boolean isInstalled(Context context) {
        return createApi(context).isWXAppInstalled();
    }

    /** Like isInstalled, but tells the user when WeChat is missing. */
    public static boolean isAvailable(Context context) {
        if (isInstalled(context)) {
            return true;
        }
        Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        return false;
    }

    /** Asks WeChat to authorise the login; the reply carries the state back to the handler. */
    public static void launch(Activity activity, String state, IWXAPIEventHandler handler) {
        IWXAPI api = createApi(activity);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        OnlineServiceLauncher.handler = handler;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        api.sendReq(req);
    }

    /** Same as launch(Activity, String, IWXAPIEventHandler). */
    public static void launchWeChat(Activity activity, String state, IWXAPIEventHandler handler) {
        launch(activity, state, handler);
    }

    /** Opens the online customer-service chat in WeChat. */
    public static void launch(Context context) {
        IWXAPI api = createApi(context);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = SERVICE_CORP_ID;
        req.url = SERVICE_URL;
        api.sendReq(req);
    }

    /**
     * Shares a web page to a WeChat chat (scene 0) or the moments timeline (any other scene), with
     * the title, the description and the thumbnail resource.
     */
    public static void launch(Context context, String url, String title, String description, int thumbRes, int scene) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), thumbRes);
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        createApi(context).sendReq(req);
    }
}
