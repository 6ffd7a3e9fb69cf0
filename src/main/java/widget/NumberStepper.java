/*
 * Builds a horizontal stepper of a minus button, a number text and a plus button, whose integer
 * value moves by one per click between minValue and maxValue inclusive. The constructor creates
 * the views and one shared StepClickListener. buildLayout places them, and updateText writes value
 * into the text. The click listener changes value and reports each real change to the
 * OnValueChangeListener.
 */
package widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.ui.builders.LinearLayoutBuilder;
import app.ui.builders.ViewStyler;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;

public class NumberStepper extends LinearLayoutCompat {

  public SlimImageView plusButton, minusButton;
  public SlimTextView valueText;
  /**
   * Inclusive bounds that only the click handling enforces; direct writes to value are not checked
   * against them.
   */
  public int maxValue = 9;
  public int minValue = 0;
  public int value = 0;
  public LinearLayoutBuilder<NumberStepper> layout;
  public OnValueChangeListener listener;

  public NumberStepper(Context context) {
    super(context, null);
    layout = new LinearLayoutBuilder<>(this, context, null);
    // One listener serves both buttons and tells them apart by comparing the clicked view with
    // plusButton.
    StepClickListener listener = new StepClickListener(this);
    ViewStyler plusStyler = new SlimImageView(context, null)
      .setSize(28, 28)
      .styler;
    plusStyler.view.setOnClickListener(listener);
    SlimImageView plus = (SlimImageView) plusStyler.view;
    plus.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
    plusButton = plus;

    ViewStyler minusStyler = new SlimImageView(context, null)
      .setSize(28, 28)
      .styler;
    minusStyler.view.setOnClickListener(listener);
    SlimImageView minus = (SlimImageView) minusStyler.view;
    minus.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
    minusButton = minus;

    valueText = new SlimTextView(context, null)
      .setTextSizeRes(R.dimen.number_stepper_text);
  }

  /**
   * Returns the builder's group cast to NumberStepper so calls can chain; the cast holds only
   * while that group is this stepper.
   */
  public final NumberStepper addChildView(View view) {
    layout.group.addView(view);
    return (NumberStepper) layout.group;
  }

  public NumberStepper buildLayout() {
    // Clearing first lets buildLayout run again, because re-adding views that still have a parent
    // would throw.
    removeAllViews();
    this.setOrientation(LinearLayoutCompat.HORIZONTAL);
    layout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    addChildView(minusButton)
      .addChildView(valueText.setBorderColor(20))
      .addChildView(plusButton);
    return this;
  }

  public int getValue() {
    return value;
  }

  public interface OnValueChangeListener {
    void onValueChanged(NumberStepper stepper, int from, int to);
  }

  public final void updateText() {
      valueText.setText2(String.valueOf(value));
  }

  /**
   * Lays out the minus button, the value and the plus button; same as buildLayout.
   */
  public NumberStepper prepare() {
    return buildLayout();
  }

  /**
   * Shows the current value; same as updateText.
   */
  public NumberStepper refresh() {
    updateText();
    return this;
  }
}
