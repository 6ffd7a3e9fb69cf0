package com.obvanex.carpool.app.passenger.view;

import android.content.Context;

import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;

/**
 * A row of the passenger's pending-orders sheet: the order state and the driver's plate on top,
 * the departure below.
 */
public class OrderItemView extends SlimV {
    public final SlimTextView statusText;
    public final SlimTextView plateText;
    public final SlimTextView routeText;

    public OrderItemView(Context context) {
        super(context, null);
        setHorizontalPadding(24);
        statusText = new SlimTextView(context, null)
                .setTextSizeRes(2131100079)
                .setBold();
        plateText = new SlimTextView(context, null)
                .setTextSizeRes(2131100081)
                .setTextColorRes(2131034341);
        addChild(new SlimH(context, null)
                .fullWidth()
                .setMarginTop(16)
                .addWithWeight(statusText, 1f)
                .addChild(plateText));
        routeText = new SlimTextView(context, null)
                .setTextSizeRes(2131100081)
                .setTextColorRes(2131034341);
        addChild(routeText.setMarginTop(4));
    }
}
