package item;

import android.content.Context;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.widget.FromAndTo;

/**
 * An order row of the order history: the departure time and the state on top, the route with its
 * fare below.
 */
public class OrderItemView extends SlimV {
    public final SlimTextView timeView;
    public final SlimTextView stateView;
    public final FromAndTo routeView;

    public OrderItemView(Context context) {
        super(context, null);
        timeView = new SlimTextView(context, null).setBold().setTextSizeRes(R.dimen.font_normal);
        stateView = new SlimTextView(context, null).setTextSizeRes(R.dimen.font_small).setTextColorRes(R.color.colorTextGray);
        SlimH topRow = new SlimH(context, null);
        topRow.addWithWeight(timeView, 1f).addChild(stateView);
        addChild(topRow);
        routeView = new FromAndTo(context, null);
        addChild(routeView);
    }
}
