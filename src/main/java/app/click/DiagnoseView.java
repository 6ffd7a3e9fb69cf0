/*
 * Builds a debug overlay dialog that shows an order id and a route id in red, with a button that
 * ends diagnosis. Tapping the button runs ScreenClickListener kind 0, which clears the global
 * debug flag and hides the dialog. Tapping the root runs ActionClickListener code 0, which calls
 * openDiagnose on the context, so the context must be a BaseActivity.
 */
package app.click;

import android.content.Context;
import android.graphics.Color;

import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.widget.ButtonText;

import widget.SlimDialog;

public class DiagnoseView extends SlimDialog {
    public SlimTextView orderIdText;
    public SlimTextView routeIdText;
    public DiagnoseView(Context context) {
        super(context, null);
        content().marginTop(16).maxWidth(Integer.MAX_VALUE).padding(12).paddingHorizontal(16).cornerRadius(8)
                .backgroundColor(Color.parseColor("#33000000"));
        focusLocked = true;
        container.size(-1, -2).margin(0);
        setFocusable(false);
        setFocusableInTouchMode(false);
        dismissOnCancel = false;
        // orderIdText and routeIdText start with no text; these public fields are the only handles
        // for filling in the values.
        orderIdText = new SlimTextView(context, null).textColor(Color.RED);
        append(
                new SlimH(context, null).visible()
                .child(new SlimTextView(context, null).textColor(Color.RED).text("order id: "))
                .weightedChild(orderIdText, 1.0f)
        );
        routeIdText = new SlimTextView(context, null).textColor(Color.RED);
        append(
                new SlimH(context, null).visible().marginTop(10)
                .child(new SlimTextView(context, null).textColor(Color.RED).text("route id: "))
                .weightedChild(routeIdText, 1.0f)
        );

        ButtonText stopDiagnose = new ButtonText(context, null);
        stopDiagnose.setLabel("Stop Diagnose");
        stopDiagnose.primary();
        append(stopDiagnose.marginTop(20).onClick(new ScreenClickListener(this)));
        rootStyler.view.setOnClickListener(new ActionClickListener(context, 0));
    }
}
