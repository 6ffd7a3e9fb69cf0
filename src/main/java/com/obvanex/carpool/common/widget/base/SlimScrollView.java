/*
 * A NestedScrollView with the chained layout setters of a ViewGroupBuilder. matchParent and its
 * aliases make it fill the parent's width.
 */
package com.obvanex.carpool.common.widget.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import app.ui.builders.ViewGroupBuilder;

public class SlimScrollView extends NestedScrollView {

  public SlimScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.viewHelper2 = new ViewGroupBuilder<>(this, context, attrs);
    // Both alias fields hold the same builder.
    this.contentBuilder = this.layout = viewHelper2;
  }

  public SlimScrollView matchParent2() {
    return matchParent();
  }

  public SlimScrollView fillParent() {
    return matchParent();
  }

  public SlimScrollView matchParent() {
    return viewHelper2.fillWidth();
  }

  public ViewGroupBuilder<SlimScrollView> viewHelper2;

  /**
   * Other names the screens use for viewHelper2.
   */
  public ViewGroupBuilder<SlimScrollView> contentBuilder, layout;

  @Override
  public void onAttachedToWindow() {
    // Hands the layout params gathered by the builder to the view before the superclass attach
    // runs.
    viewHelper2.applyLayoutParams();
    super.onAttachedToWindow();
  }
}
