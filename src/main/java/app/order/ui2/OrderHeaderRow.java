/*
 * Builds a full-width list row. The left side has a bold name with a smaller, underlined grey
 * value beside it and an info line beneath. The right side has a 15 by 15 grey arrow icon. The
 * three texts are public final, so callers fill them after construction.
 */
package app.order.ui2;

import android.content.Context;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;

public class OrderHeaderRow extends SlimH {

  public final SlimTextView nameText;

  public final SlimTextView valueText;

  public final SlimTextView infoText;

  public OrderHeaderRow(Context context) {
    super(context, null);
    fillWidth();

    nameText = new SlimTextView(context, null)
        .setTextSizeRes(R.dimen.text_size_large)
        .setBold();
    valueText = new SlimTextView(context, null)
        .setTextSizeRes(R.dimen.text_size_small)
        .setTextColorRes(R.color.gray_dark);

    SlimH nameRow = new SlimH(context, null)
        .addChild(nameText)
        .addChild(valueText.setMarginStart(8).setUnderlined());

    infoText = new SlimTextView(context, null)
        .setTextSizeRes(R.dimen.text_size_small);

    SlimV left = new SlimV(context, null)
        .addChild(nameRow)
        .addChild(infoText.setMarginTop(6));
    // Only the left column is added with a weight (1.0). The arrow is added after it at a fixed 15
    // by 15 size, so it ends the row.
    styler.addWeighted(left, 1.0F);

    SlimImageView arrow = new SlimImageView(context, null);
    arrow.setImageResource(R.mipmap.arrow_right_gray);
    arrow.setColorFilterRes(R.color.gray_dark);

    addChild(arrow.setSize(15, 15));
  }
}
