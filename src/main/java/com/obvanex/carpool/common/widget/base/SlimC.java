package com.obvanex.carpool.common.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ui.builders.ViewGroupBuilder;

/**
 * Coordinator layout with the builder helper: the container of overlays and bottom sheets, whose
 * behaviours need a CoordinatorLayout parent.
 */
public class SlimC extends CoordinatorLayout {

  public final ViewGroupBuilder<SlimC> viewHelper;

  /**
   * Other names the screens use for viewHelper.
   */
  public final ViewGroupBuilder<SlimC> builder, styler;

  public SlimC(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.viewHelper = new ViewGroupBuilder<>(this, context, attrs);
    this.builder = this.styler = viewHelper;
  }

  public SlimC addChild(View child) {
    viewHelper.viewGroup.addView(child);
    return this;
  }

  public SlimC append(View child) {
    return addChild(child);
  }

  public SlimC size(int width, int height) {
    return setSize(width, height);
  }

  public SlimC setLayoutSize(int width, int height) {
    return setSize(width, height);
  }

  public SlimC fillParent() {
    return matchParent();
  }

  /**
   * The same margin in dp on every side.
   */
  public SlimC margin(int margin) {
    viewHelper.marginVertical(margin);
    return viewHelper.marginHorizontal(margin);
  }

  public SlimC setSize(int width, int height) {
    return viewHelper.setSize(width, height);
  }

  public SlimC matchParent() {
    return viewHelper.matchParent();
  }

  public SlimC wrapContent() {
    return viewHelper.wrapContent();
  }

  public SlimC show() {
    return viewHelper.show();
  }

  public SlimC hide() {
    return viewHelper.hide();
  }

  public SlimC background(int color) {
    return viewHelper.backgroundColor(color);
  }

  @Override
  public void onAttachedToWindow() {
    viewHelper.applyBackground(false);
    viewHelper.applyLayoutParams();
    super.onAttachedToWindow();
  }


  /** Fills the parent both ways (the full-screen capture pages). */
  public SlimC fullScreen() {
    return matchParent();
  }


  /** Same as background. */
  public SlimC setBgColor(int color) {
    return background(color);
  }
}
