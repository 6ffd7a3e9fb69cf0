/*
 * Builds a padded sheet that shows an order's departure time, its start point and the passenger
 * notes, with a full-width confirm button below them. The constructor lays the views out once.
 * bindOrder then fills them for one order and sets the button's listener to a ClickDispatcher
 * holding this sheet and that order, so bindOrder has to run before the button acts on any order.
 */
package app.order.ui2;

import android.content.Context;

import com.obvanex.carpool.R;
import adapter.ClickDispatcher;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.app.CarpoolApp;
import app.ui.BaseSheet;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.widget.ButtonText;

public class OrderDetailView extends BaseSheet {

  public static final int DEFAULT_TYPE = 0;

  public final ButtonText confirmButton;

  public final SlimTextView fromText;

  public final SlimTextView toText;

  public final SlimTextView noteText;

  public OrderDetailView(Context context) {
    super(context, null);

    padding(24)
        .paddingBottom(30);

    fromText = new SlimTextView(context, null)
        .setTextSizeRes(R.dimen.text_size_large);
    toText = new SlimTextView(context, null)
        .setTextSizeRes(R.dimen.text_size_large);

    addChild(fromText)
        .addChild(toText.setMarginTop(20));

    SlimTextView noteTitle = new SlimTextView(context, null)
        .setMarginTop(20)
        .setTextSizeRes(R.dimen.text_size_medium)
        .setText2("乘客备注信息");
    addChild(noteTitle);

    noteText = new SlimTextView(context, null)
        .setTextSizeRes(R.dimen.text_size_small)
        .setTextColorRes(R.color.gray_dark);
    addChild(noteText.setMarginTop(10));

    ButtonText confirm = new ButtonText(context, null);
    confirm.primary("确认并捎上乘客");
    confirm.fullWidth();
    confirmButton = confirm;

    addChild(confirmButton.setMarginTop(30));
  }

  /**
   * Returns this so a caller can bind and show the sheet in one chain. It reads
   * CarpoolApp.instance.formatter, so the app instance must already exist.
   */
  public OrderDetailView bindOrder(Order.Data order) {
    fromText.setText2(CarpoolApp.instance.formatter.formatDepartureTime(
        order.from_at,
        order.getFrom_at_type(),
        false));

    SlimTextView routeText = toText.setText2("从「");
    routeText.appendText(order.getFrom());
    routeText.setTextColorRes(R.color.black)
        .setText2("」出发");

    String type = CarpoolApp.instance.formatter.orderTypeText(order);
    String notes = CarpoolApp.instance.formatter.orderNotesText(order);

    // Type "T" with notes "N" gives "T\n\nN", and type alone gives "T". When both are empty, the
    // placeholder text below is shown.
    String noteDisplay = "";
    if (!type.isEmpty()) {
      noteDisplay = noteDisplay + type;
    }
    if (!notes.isEmpty()) {
      noteDisplay = noteDisplay + "\n\n" + notes;
    }
    if (noteDisplay.isEmpty()) {
      noteText.setText2("无备注信息");
    } else {
      noteText.setText2(noteDisplay);
    }

    // A new dispatcher carrying this sheet and the order is created on each bind.
    confirmButton.setClickListener(new ClickDispatcher(this, order));

    return this;
  }


  /** Closes the sheet once its confirm button is used; the take request then runs. */
  public void clearState() {
    hidePopup();
  }
}
