package com.obvanex.carpool.stubs.wechat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.utils.ILog;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the WeChat app on the phone. sendReq answers as WeChat does, by starting the
 * app's wxapi.WXEntryActivity (WXPayEntryActivity for a pay request) with the response in the
 * extras: a login gets a code from WeChatServer for the phone's one WeChat account; a payment is paid only when a test armed it
 * (WeChatServer.payNextOrder), otherwise the user cancels. Shares and the service chat are
 * accepted without an answer. handleIntent turns the extras back into the response.
 */
public class WeChatApp implements IWXAPI {
    /** Every request sent, for tests. */
    public static final List<BaseReq> sent = new ArrayList<>();
    private final Context context;

    public WeChatApp(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** WeChat is installed unless the system property carpool.stub.wechat.installed is false. */
    static boolean installed() {
        return Boolean.parseBoolean(System.getProperty("carpool.stub.wechat.installed", "true"));
    }

    @Override
    public boolean registerApp(String appId) {
        return installed();
    }

    @Override
    public boolean registerApp(String appId, long flags) {
        return installed();
    }

    @Override
    public void unregisterApp() {
    }

    @Override
    public boolean isWXAppInstalled() {
        return installed();
    }

    @Override
    public int getWXAppSupportAPI() {
        return installed() ? com.tencent.mm.opensdk.constants.Build.SDK_INT : 0;
    }

    @Override
    public boolean openWXApp() {
        return installed();
    }

    @Override
    public boolean sendResp(BaseResp resp) {
        return installed();
    }

    @Override
    public void detach() {
    }

    @Override
    public void setLogImpl(ILog log) {
    }

    @Override
    public boolean sendReq(BaseReq req) {
        sent.add(req);
        if (!installed()) {
            return false;
        }
        BaseResp resp;
        String entry = ".wxapi.WXEntryActivity";
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.state = ((SendAuth.Req) req).state;
            auth.code = WeChatServer.issueCode();
            auth.errCode = BaseResp.ErrCode.ERR_OK;
            resp = auth;
        } else if (req instanceof PayReq) {
            PayResp pay = new PayResp();
            pay.prepayId = ((PayReq) req).prepayId;
            pay.extData = ((PayReq) req).extData;
            pay.errCode = WeChatServer.pay(pay.prepayId) ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            resp = pay;
            entry = ".wxapi.WXPayEntryActivity";
        } else {
            return true;
        }
        resp.transaction = req.transaction;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        context.startActivity(new Intent().setClassName(context.getPackageName(), context.getPackageName() + entry)
                .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey("_wxapi_command_type") || handler == null) {
            return false;
        }
        switch (extras.getInt("_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                handler.onResp(new SendAuth.Resp(extras));
                return true;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                handler.onResp(new PayResp(extras));
                return true;
            default:
                return false;
        }
    }
}
