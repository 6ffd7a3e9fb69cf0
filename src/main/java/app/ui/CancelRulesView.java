/*
 * A text row with a side icon that opens the cancellation rules; a tap is handled by an
 * ActionClickListener built with code 7.
 */
package app.ui;

import android.content.Context;

import app.click.ActionClickListener;
import com.obvanex.carpool.common.widget.base.SlimTextView;

public class CancelRulesView extends SlimTextView {
    public CancelRulesView(Context context) {
        super(context, null);
        this.text("查看取消规则").setTextColorRes(2131034341).setTextSizeRes(2131100079).setSideIcon(2131165370, 15, 15, 4);
        this.setOnClick(new ActionClickListener(context, 7));
    }
}
