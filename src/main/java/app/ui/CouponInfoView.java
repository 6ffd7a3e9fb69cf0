/*
 * A coupon section built from two rows: a checkbox row that cannot be clicked, with its ending
 * text moved before its icon, and an action text row that says there are no coupons. Both rows are
 * full width and stacked in this vertical layout.
 */
package app.ui;

import android.content.Context;

import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimActionText;
import com.obvanex.carpool.common.widget.spec.SlimXCheckBox;

public class CouponInfoView extends SlimV {
    public CouponInfoView(Context context) {
        super(context, null);
        SlimXCheckBox couponList = new SlimXCheckBox(context, null);
        couponList.viewHelper.setSize(-1, -2);
        // Move the ending text in front of the icon.
        couponList.removeView(couponList.iconView);
        // The ending text is removed from both the row and its content layout because it may sit
        // in either one. Removing a view that is not a child does nothing, so both calls are
        // harmless.
        couponList.removeView(couponList.endingText);
        couponList.contentLayout.removeView(couponList.endingText);
        // Re-adding the text and then the icon puts the ending text just before the icon at the
        // row's end, with 4 of space between them.
        couponList.addChild(couponList.endingText.setMarginEnd(4)).addChild(couponList.iconView);
        // The row is disabled both as a view and through its own enabled flag, then redrawn so the
        // disabled look shows.
        couponList.setClickable(false);
        couponList.enabledFlag = false;
        couponList.invalidate();
        couponList.titleText.setText(context.getString(2131689713));
        couponList.setTitleSizeRes(2131100079);
        couponList.endingText.text("暂无");
        // The ending text's color is tied to state 3, so the color registered on the next lines
        // applies to the current state.
        couponList.stateValue = 3;
        int endingColor = context.getColor(2131034341);
        couponList.stateColors.put(couponList.stateValue, endingColor);
        couponList.setIconSize(22, 22);
        SlimActionText couponAction = new SlimActionText(context, null);
        couponAction.setSize(-1, -2);
        couponAction.iconView.hide();
        couponAction.actionText.text("优惠券");
        couponAction.actionText.setTextSizeRes(2131100079);
        couponAction.actionText.textColor(context.getColor(2131034340));
        couponAction.messageText.text("无可用优惠券");
        couponAction.messageText.setTextSizeRes(2131100079);
        couponAction.messageText.textColor(context.getColor(2131034341));

        setSize(-1, -2);
        viewHelper.layout.addView(couponList);
        ((SlimV) viewHelper.layout).addChild(couponAction.setMarginTop(30));
    }
}
