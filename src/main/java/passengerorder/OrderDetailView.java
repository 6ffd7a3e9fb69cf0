package passengerorder;

import android.content.Context;
import android.view.View;

import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.widget.ButtonText;
import com.obvanex.carpool.widget.FromAndTo;

import java.util.Locale;

/**
 * The released order's panel: departure, head count and share mode, the paid tag, remarks and
 * tolls, the endpoints, and the amount whose button opens the price detail.
 */
public class OrderDetailView extends SlimV {
    public final SlimTextView summaryText;
    public final SlimTextView paidTag;
    public final TextRow remarkText;
    public final TextRow extraText;
    public final FromAndTo fromAndTo;
    public final SlimTextView amountText;
    public final ActionButton actionButton;

    public OrderDetailView(Context context) {
        super(context, null);
        setHorizontalPadding(24);
        setPaddingBottom(30);

        summaryText = new SlimTextView(context, null)
                .setTextSizeRes(2131100077)
                .setBold();
        paidTag = new SlimTextView(context, null)
                .setTextSizeRes(2131100081)
                .setTextColorRes(2131034304)
                .setText2("已预付");
        addChild(new SlimH(context, null)
                .fullWidth()
                .addWithWeight(summaryText, 1f)
                .addChild(paidTag));

        remarkText = new TextRow(context);
        addChild(remarkText.setMarginTop(6));
        extraText = new TextRow(context);
        addChild(extraText.setMarginTop(6));

        fromAndTo = new FromAndTo(context, null);
        addChild(fromAndTo.setMarginTop(16));

        amountText = new SlimTextView(context, null)
                .setTextSizeRes(2131100077)
                .setTextColorRes(2131034304)
                .setBold();
        actionButton = new ActionButton(context);
        actionButton.secondary("费用明细");
        addChild(new SlimH(context, null)
                .fullWidth()
                .setMarginTop(16)
                .addWithWeight(amountText, 1f)
                .addChild(actionButton));
    }

    /** The amount with the currency sign and one decimal, e.g. "¥23.5". */
    public String formatAmount(float amount) {
        return String.format(Locale.getDefault(), "¥%.1f", amount);
    }

    /** A one-line caption whose setText returns the row, so it can be shown in the same chain. */
    public static class TextRow extends SlimH {
        public final SlimTextView text;

        public TextRow(Context context) {
            super(context, null);
            text = new SlimTextView(context, null)
                    .setTextSizeRes(2131100081)
                    .setTextColorRes(2131034341);
            addChild(text);
        }

        public TextRow setText(CharSequence value) {
            text.setText2(value);
            return this;
        }
    }

    /** A button whose tap runs the given action. */
    public static class ActionButton extends ButtonText {

        public ActionButton(Context context) {
            super(context, null);
        }

        public ActionButton setAction(View.OnClickListener listener) {
            setClickListener(listener);
            return this;
        }
    }
}
