/*
 * Builds the sheet shown before a cancellation is confirmed, with wording picked by
 * GlobalState.isPassenger() for the passenger or driver side. The constructor lays out everything
 * once: a header row with a contact button, the responsibility notice and rules, an off-platform
 * warning, and a bar with still-cancel and continue-trip buttons. bindOrder, or its aliases bind
 * and setOrder, must follow to give the contact and still-cancel buttons their listeners.
 */
package app.order.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import adapter.ActionClickListener;

import app.GlobalState;
import app.cancelorder.OrderTrackingActivity;
import app.click.ScreenClickListener;
import app.layout.LayoutHelper;
import app.ui.CancelRulesView;
import app.ui.SlimHeaderView;

import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimHDivider;
import com.obvanex.carpool.widget.ButtonText;

public class CancelConfirmView extends SlimHeaderView {

	public static final int DEFAULT_MODE3 = 0;

	public ButtonText contactButton;
	public ButtonText stillCancelButton;

	public CancelConfirmView(Context context) {
		super(context, null);
		SlimV view = new SlimV(context, null).fillParent().setPaddingTop(24);
		String contactText;
		String tip;

		if (GlobalState.isPassenger()) {
			contactText = "联系车主";
			tip = "已有车主顺路捎上你，\n取消可能影响对方出行";
		} else {
			contactText = "联系乘客";
			tip = "您已确认捎上乘客，\n取消可能影响对方出行";
		}

		contactButton = new ButtonText(context, null);
		contactButton.outlined(contactText);
		// Header row: the tip text takes all spare width through weight 1, and the contact button
		// keeps its own size at the end.
		view.addChild(new SlimH(context, null).matchParent()
				.addWithWeight(new SlimTextView(context, null).setText2(tip).setTextSizeRes(2131100077)
						.setTextColorHex("#242E42").setMarginEnd(50).setBold(), 1)
				.addChild(contactButton));
		// tip is reused for the longer rules paragraph; the header row already received the
		// earlier text, so overwriting the variable here does not change the row.
		if (GlobalState.isPassenger()) {
			tip = "行程将在约定的时间开始。若你的出行计划有变，取消务必与车主充分沟通。频繁取消会降低你的信用分。若存在误判，可在取消后向平台发起申诉。";
		} else {
			tip = "行程将在约定的时间开始。若你的出行计划有变，取消务必与乘客充分沟通。频繁取消会降低你的信用分。若存在误判，可在取消后向平台发起申诉。";
		}

		view.addChild(new SlimTextView(context, null).setTextSizeRes(2131100081)
				.setText2("本次取消是你的责任"));

		view.addChild(new SlimTextView(context, null)
				.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				.setPaddingTop(16).setTextSizeRes(2131100081).setText2(tip));

		view.addChild(new CancelRulesView(context).setPaddingTop(20));

		view.addChild(new SlimHDivider(context, null).setMarginVertical(20));

		view.addChild(new SlimTextView(context, null).setPaddingTop(16).setTextSizeRes(2131100081)
				.setTextColorRes(2131034341)
				.setText2("脱离平台进行线下交易将无法享受平台提供的安全保障服务，若对方提出要求，请主动拒绝。")
				.wrapContent());

		SlimH bar = new SlimH(context, null).matchParent().setSpacing(5).setMarginTop(24).setPaddingAll(14);
		stillCancelButton = new ButtonText(context, null);
		stillCancelButton.secondary("仍要取消");
		bar.addChild(stillCancelButton);

		ButtonText button = new ButtonText(context, null);
		button.primary("继续行程");
		// Only the continue button gets a handler in the constructor; its weight of 1 lets it fill
		// the bar beside the still-cancel button.
		bar.addWithWeight(button.setMarginStart(10).setClickHandler(new ScreenClickListener(this)), 1);

		SlimV content = addWithWeight(view.setMarginTop(6), 1);
		AppCompatImageView image = new SlimImageView(context, null)
				.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, 130);
		image.setImageResource(2131492879);
		// append the header image and the button bar to the weighted content
		LayoutHelper contentLayout = content.layout;
		contentLayout.owner.addView(image);
		// The cast requires the owner of the content's layout to be a SlimV, or construction fails
		// with ClassCastException; the bar is added after the image, so it ends up last.
		LayoutHelper ownerLayout = ((SlimV) contentLayout.owner).layout;
		ownerLayout.owner.addView(bar);
	}

	public CancelConfirmView bindOrder(Order.Data order) {
		// Precondition: the view must have been created with an OrderTrackingActivity as its
		// context, or this cast throws.
		OrderTrackingActivity activity = (OrderTrackingActivity) getContext();
		String contactPhone;

		// A passenger calls the driver's mobile and a driver calls the passenger's, so the order
		// must carry that other party or the lookup fails.
		if (GlobalState.isPassenger()) {
			contactPhone = order.getDriver().mobile;
		} else {
			contactPhone = order.getPassenger().getMobile();
		}

		contactButton.setClickListener(new ActionClickListener(activity, contactPhone, order));
		stillCancelButton.setClickListener(new ActionClickListener(this, activity, order));
		return this;
	}

	/** Same as bindOrder. */
	public CancelConfirmView bind(Order.Data order) {
		return bindOrder(order);
	}

	/** Same as bindOrder. */
	public CancelConfirmView setOrder(Order.Data order) {
		return bindOrder(order);
	}
}
