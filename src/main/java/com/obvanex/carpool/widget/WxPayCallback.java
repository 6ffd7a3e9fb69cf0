/*
 * Turns the server's reply to a payment request into a WeChat Pay call. On error, it stops the
 * cashier desk's loading button and reports result 3 to the desk's callback. On success, it copies
 * the response fields into a PayReq, stores the cashier desk as the shared
 * OnlineServiceLauncher.handler and sends the request. The entry activities then pass the reply to
 * that handler.
 */
package com.obvanex.carpool.widget;

import android.content.Context;

import com.obvanex.carpool.api.data.CodeResponse;
import com.obvanex.carpool.api.data.Order;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import api.ApiClient;
import service.OnlineServiceLauncher;

public class WxPayCallback extends ApiClient.ApiCallback {

    public final CashierDesk cashierDesk;
    public final Context payContext;

    public WxPayCallback(CashierDesk cashierDesk, Context requestContext, Context payContext) {
        super(requestContext);
        this.cashierDesk = cashierDesk;
        this.payContext = payContext;
    }

    @Override
    public void handleError(int httpCode, Throwable obj, CodeResponse codeResponse) {
        super.handleError(httpCode, obj, codeResponse);

        cashierDesk.payButton.stopLoading();

        // 未知错误
        cashierDesk.callback.onPayResult(cashierDesk, 3, null);

    }

    @Override
    public void onSuccess(Object o) {
        Order.Pay.Response data = (Order.Pay.Response) o;

        super.onSuccess(data);

        // If this check fails, only the loading state is cleared and the desk's callback gets no
        // result.
        if (OnlineServiceLauncher.isInstalled(payContext)) {


                if (data == null) {
                    return;
                }

                PayReq request = new PayReq();
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = data.mch_id;
                request.prepayId = data.prepay_id;
                request.packageValue = data.package_value;
                request.nonceStr = data.nonce_str;
                // Concatenation turns the numeric timestamp into the string that PayReq.timeStamp
                // holds.
                request.timeStamp = (data.timestamp + "");
                request.sign = data.sign;
                request.signType = data.sign_type;

                IWXAPI wxapi = OnlineServiceLauncher.createApi(payContext);
                // The handler must be set before sendReq, so that the entry activity receiving the
                // reply finds this cashier desk.
                OnlineServiceLauncher.handler = cashierDesk;

                wxapi.sendReq(request);

            } else
                cashierDesk.payButton.stopLoading();
    }
}
