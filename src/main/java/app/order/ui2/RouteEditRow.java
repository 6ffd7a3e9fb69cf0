/*
 * Builds a bordered, rounded card 248 wide. A title row of bold title and grey subtitle sits over
 * a FromAndTo route view with its indicators hidden, and a grey arrow sits at the end. The title,
 * subtitle and route views are public for callers to fill, and clicks reach the card through
 * setClickListener.
 */
package app.order.ui2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.widget.FromAndTo;

public class RouteEditRow extends SlimH {

  public SlimTextView titleText;

  public SlimTextView subtitleText;

  public FromAndTo fromAndTo;

  public RouteEditRow(Context context) {
    super(context, null);

    // Container style
    layoutSize(248, ViewGroup.LayoutParams.WRAP_CONTENT)
        .cornerRadius(8);
    // The stroke is width 1 in colour #FFE3E3E3. Padding is 16 at the start, 14 at the end and 10
    // at top and bottom, all set through the styler chain.
    styler.setStroke(1, Color.parseColor("#FFE3E3E3"))
        .paddingStart(16);
    ((SlimH) styler
        .paddingEnd(14).styler
        .paddingTop(10))
        .paddingBottom(10);

    // Left column
    SlimV left = new SlimV(context, null);

    // Title row
    titleText = new SlimTextView(context, null)
        .setTextSizeRes(R.dimen.text_size_normal)
        .setBold();
    subtitleText = new SlimTextView(context, null)
        .setTextSizeRes(R.dimen.text_size_medium)
        .setTextColorRes(R.color.gray_dark);

    SlimH titleRow = new SlimH(context, null).styler
        .gravity(80)
        .addChild(titleText)
        .addChild(subtitleText.setMarginStart(8));

    fromAndTo = new FromAndTo(context, null);

    fromAndTo.hideIndicators();
    left.addChild(titleRow)
        .addChild(fromAndTo.setMarginTop(16));

    // Right icon
    SlimImageView arrow = new SlimImageView(context, null)
        .setSize(15, 15);
    arrow.setImageResource(R.mipmap.arrow_right_gray);
    arrow.setColorFilterRes(R.color.gray_dark);

    // The left column is added with weight 1.0, while the arrow goes straight to the styler's
    // group through addView.
    styler.addWeighted(left, 1.0F).styler.group.addView(arrow);
  }

  /**
   * Puts the listener on styler.view and returns this so calls can chain.
   */
  @Override
  public SlimH setClickListener(View.OnClickListener listener) {
    styler.view.setOnClickListener(listener);
    return this;
  }
}
