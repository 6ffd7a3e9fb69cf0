package com.obvanex.carpool.common.widget.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.ui.builders.ViewStyler;

/**
 * Check box with the builder helper, for check boxes drawn by their own state-list backgrounds.
 */
public class SlimCheckBox extends AppCompatCheckBox {

  public final ViewStyler<SlimCheckBox> checkStyle;

  public SlimCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.checkStyle = new ViewStyler<>(this, context, attrs);
  }

  @Override
  public void onAttachedToWindow() {
    checkStyle.applyLayoutParams();
    super.onAttachedToWindow();
  }
}
