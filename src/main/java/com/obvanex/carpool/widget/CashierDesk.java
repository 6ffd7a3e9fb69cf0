package com.obvanex.carpool.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.obvanex.carpool.api.data.CodeResponse;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimXCheckBox;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Locale;

import api.ApiClient;
import adapter.ClickDispatcher;
import app.ui.BaseSheet;
import app.ui.CashierChannelListener;
import app.ui.CouponInfoView;

/**
 * Bottom sheet for paying a fare via WeChat or Alipay. It also receives WeChat pay responses and
 * polls the server for the final result. Callback codes: 1 paid, 2 cancelled, 4 WeChat error, 5
 * result unknown after polling.
 */
public class CashierDesk extends BaseSheet implements IWXAPIEventHandler {

    public final Context context;
    public final SlimTextView fareView;
    public final Order.Pay.Request payRequest;
    public SlimXCheckBox wechatOption;
    public SlimXCheckBox alipayOption;
    public ButtonText payButton;
    public String prepayId;
    public PayCallback callback;

    public BaseSheet backHandler;

    public static class PrepayInfo extends SlimV {

        public final Context context;

        public PrepayInfo(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
        }

        /**
         * Every call appends new rows, so calling it twice duplicates the content.
         */
        public PrepayInfo setAmount(float amount) {
            matchParent();

            addChild(new SlimH(context, null)
                    .matchParent()
                    .addWithWeight(new SlimTextView(context, null)
                            .setText2("车费金额")
                            .setTextSizeRes(2131100079), 1.0F)
                    .addChild(new SlimTextView(context, null)
                            .setText2(String.format(Locale.getDefault(), "%s%.1f",
                                    context.getString(2131689526), amount))
                            .setTextSizeRes(2131100079)
                            .setTextColorRes(2131034304)));

            addWithWeight(new CouponInfoView(context).setHeight(30), 1.0F);

            // The raw float text is split at the dot. For example, 12.5 gives "12" (bold, larger)
            // and ".5".
            String aString = String.valueOf(amount);

            SlimTextView textView = new SlimTextView(context, null)
                    .setMarginTop(40)
                    .setTextSizeRes(2131100079)
                    .setText2("仍需支付 ");
            textView.appendText(context.getString(2131689526));
            textView.setTextColorRes(2131034304);

            textView.appendText(aString.substring(0, aString.indexOf(".")));
            textView.setTextColorRes(2131034304).setBold();
            textView.setTextSizeRes(2131100082);

            textView.appendText(aString.substring(aString.indexOf(".")));
            textView.setTextColorRes(2131034304);

            addCentered(textView);

            return this;
        }

    }

    /**
     * This counter is static and shared by all instances. It is reset on a successful WeChat
     * response and after polling gives up.
     */
    public static int retryCount;

    public CashierDesk(Context context) {
        super(context, null);

        this.context = context;

        // The channel defaults to wechat, matching wechatOption being checked below.
        payRequest = new Order.Pay.Request();
        payRequest.gateway = "app";
        payRequest.channel = "wechat";

        setPaddingHorizontal(24)
                .setPaddingBottom(30)
                .setPaddingTop(24);

        fareView = new SlimTextView(context, null);
        groupHelper.group.addView(fareView);

        SlimTextView descView =
                new SlimTextView(context, null)
                        .setTextColorRes(2131034341)
                        .setTextSizeRes(2131100079)
                        .setText2("支付后取消行程，车费将原路退换")
                        .setMarginTop(4);
        addChild(descView);

        wechatOption = new SlimXCheckBox(context, null);
        wechatOption.resetLayout();
        wechatOption.arrangeIconFirst();
        SlimImageView wechatIcon = wechatOption.checkIcon;
        wechatIcon.setImageResource(2131165435);
        wechatIcon.matchParent();
        wechatOption.checkIcon.viewHelper.setSize(22, 22);
        wechatOption.mainTextView.setText("微信支付");
        wechatOption.setTextSize(2131100077);
        wechatOption.check();
        wechatOption.onChooseListener = new CashierChannelListener(this, 0);
        wechatOption.setIconSize(30, 30);

        alipayOption = new SlimXCheckBox(context, null);
        alipayOption.resetLayout();
        alipayOption.arrangeIconFirst();
        SlimImageView alipayIcon = alipayOption.checkIcon;
        alipayIcon.setImageResource(2131165307);
        alipayIcon.matchParent();
        alipayOption.checkIcon.viewHelper.setSize(22, 22);
        alipayOption.mainTextView.setText("支付宝");
        alipayOption.setTextSize(2131100077);
        alipayOption.onChooseListener = new CashierChannelListener(this, 1);
        alipayOption.setIconSize(30, 30);

        addChild(wechatOption.setMarginTop(36));
        addChild(alipayOption.fitContent().setMarginTop(22));

        payButton = new ButtonText(context, null);
        payButton.primary("确认支付");
        payButton.fullWidth();
        payButton.setClickListener(new ClickDispatcher(this, context));
        addChild(payButton.setMarginTop(36));
    }

    /**
     * Queries the server using prepayId. Both prepayId and callback must be set before this is
     * called.
     */
    private void getPayResult() {
        CarpoolApp.instance.apiClient.authService
                .fetchPayResult(prepayId)
                .enqueue(new ApiClient.ApiCallback(context) {

                    @Override
                    public void onSuccess(Object o) {
                        Order.Pay.Result result = (Order.Pay.Result) o;
                        super.onSuccess(result);
                        if (result.is_payed) {
                            payButton.setBackgroundNone();
                            callback.onPayResult(CashierDesk.this, 1, result.state);
                        } else {
                            retry();
                        }
                    }

                    @Override
                    public void handleError(int code, Throwable e, CodeResponse body) {
                        retry();
                    }

                    // Polls again with a growing delay, giving up after the third attempt
                    public final void retry() {
                        // The first retry waits 1000 ms and the second 2000 ms. A third unpaid or
                        // failed answer reports code 5, so there are at most three queries.
                        retryCount++;
                        if (retryCount < 3) {
                            long delay = retryCount * 1000L;
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    () -> queryPayResult(CashierDesk.this), delay);
                        } else {
                            retryCount = 0;
                            payButton.setBackgroundNone();
                            callback.onPayResult(CashierDesk.this, 5, null);
                        }
                    }

                });
    }

    public static void queryPayResult(CashierDesk cashierDesk) {
        cashierDesk.getPayResult();
    }

    /**
     * When backHandler is set, closing shows that sheet instead of running the default close.
     */
    @Override
    public void onClose() {
        if (backHandler != null) {
            backHandler.showPopup();
            hide();
        } else {
            super.onClose();
        }
    }

    /**
     * The fare text is split at the dot. For example, 25.0 gives "25" and ".0", each appended with
     * its own size.
     */
    public CashierDesk setFare(float fare) {
        String fareText = String.valueOf(fare);
        String fareDecimalText = fareText.substring(fareText.indexOf("."));
        String fareIntText = fareText.substring(0, fareText.indexOf("."));

        fareView.setNormalStyle();
        fareView.appendText("顺风车车费 ");
        SlimTextView currencyView = fareView.setTextSizeRes(2131100076).setBold();
        currencyView.appendText(getContext().getString(2131689526));
        SlimTextView intView = currencyView.setTextColorRes(2131034304).setTextSizeRes(2131100077);
        intView.appendText(fareIntText);
        SlimTextView decimalView = intView.setTextColorRes(2131034304)
                .setTextSizeRes(2131100082)
                .setBold();
        decimalView.appendText(fareDecimalText);
        decimalView.setTextColorRes(2131034304).setTextSizeRes(2131100077);

        return this;
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * Ignored when no callback is set. Only WeChat pay responses are handled.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (callback == null) {
            return;
        }

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                // A client-side OK is not treated as paid. The server is polled to confirm the
                // payment.
                case BaseResp.ErrCode.ERR_OK:
                    retryCount = 0;
                    getPayResult();
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    payButton.setBackgroundNone();
                    callback.onPayResult(this, 2, null);
                    break;

                default:
                    payButton.setBackgroundNone();
                    callback.onPayResult(this, 4, null);
            }
        }
    }

    public interface PayCallback {
        void onPayResult(CashierDesk cashierDesk, int code, String payMessage);
    }


    /** Same as setFare. */
    public CashierDesk setPayableAmount(float amount) {
        return setFare(amount);
    }

    /** Shows the desk as a bottom sheet; same as showPopup. */
    public CashierDesk showDesk() {
        showPopup();
        return this;
    }

    /**
     * A preset amount picked from the recharge sheet becomes the fare shown.
     */
    public CashierDesk selectAmount(float amount) {
        return setFare(amount);
    }

}
