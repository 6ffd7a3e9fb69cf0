/*
 * Builds the vertical panel a passenger sees while the trip is under way. It holds a fixed
 * caption, a bold title whose text is set elsewhere through titleText, and a row with an
 * emergency-call button beside a wider confirm-arrival button. The context must be an
 * OrderTrackingActivity, because the emergency button's listener is built from it.
 */
package ui.passenger;

import android.content.Context;

import app.cancelorder.OrderTrackingActivity;
import app.click.ScreenClickListener;
import app.trip.TripStartPage;

import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.widget.ButtonText;

public class BoardingOrderView extends SlimV {

    public final CarpoolApp app;

    public final SlimTextView titleText;
    public final ButtonText confirmButton;
    public final TripStartPage callPoliceView;

    public BoardingOrderView(Context context) {
        super(context, null);
        this.app = CarpoolApp.instance;

        fullWidth();
        paddingHorizontal(24)
            .paddingBottom(30);

        add(new SlimTextView(context, null)
            .textSizeRes(2131100081)
            .text("正在送你")
        );

        this.titleText = new SlimTextView(context, null)
            .textSizeRes(2131100077)
            .bold();
        add(this.titleText);

        SlimH cont1 = new SlimH(context, null)
            .fullWidth();
        // This cast throws ClassCastException if the view is created with any other context, and
        // it runs before either button is built.
        OrderTrackingActivity activity = (OrderTrackingActivity) context;

        this.confirmButton = new ButtonText(context, null);
        this.confirmButton.primary("确认到达目的地");

        ButtonText emergency = new ButtonText(context, null);
        emergency.secondary("拨打110");
        emergency.onPress(new ScreenClickListener(activity));

        // The emergency button keeps its own width, while the confirm button takes all remaining
        // width through weight 1 and has a start margin of 10.
        cont1
            .add(emergency)
            .addWeighted(this.confirmButton
                .marginStart(10)
                , 1F);

        add(cont1
            .marginTop(40)
        );

        // The constructor creates this page but does not add it to this layout, so it is reached
        // only through the field.
        this.callPoliceView = new TripStartPage(context);
    }

}
