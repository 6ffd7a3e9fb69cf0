package com.obvanex.carpool.common.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.ui.builders.LinearLayoutBuilder;
import app.ui.builders.ViewStyler;

/**
 * Vertical linear layout whose gravity is read from android:gravity and defaults to START.
 */
public class SlimV extends LinearLayoutCompat {

  public final LinearLayoutBuilder<SlimV> viewHelper;

  public SlimV(Context context, AttributeSet attrs) {
    super(context, attrs);

    setOrientation(VERTICAL);
    this.viewHelper = new LinearLayoutBuilder<>(this, context, attrs);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.gravity});
    final int gravity = typedArray.getInt(0, Gravity.START);
    setGravity(gravity);
    typedArray.recycle();
  }

  public SlimV padding(int start, int top, int end, int bottom) {
    return viewHelper.padding(start, top, end, bottom);
  }

  public SlimV setPaddingAll(int padding) {
    return viewHelper.paddingAll(padding);
  }

  public SlimV setMarginBottom(int margin) {
    viewHelper.layoutParams.bottomMargin = ViewStyler.dpToPx(viewHelper.context, margin);
    return viewHelper.view;
  }

  public SlimV width(int width) {
    return viewHelper.width(width);
  }

  public SlimV setPaddingBottom(int padding) {
    View view = viewHelper.view;
    view.setPaddingRelative(view.getPaddingStart(), viewHelper.view.getPaddingTop(), viewHelper.view.getPaddingEnd(), ViewStyler.dpToPx(viewHelper.context, padding));
    return viewHelper.view;
  }

  public SlimV setMarginTop(int margin) {
    viewHelper.layoutParams.topMargin = ViewStyler.dpToPx(viewHelper.context, margin);
    return viewHelper.view;
  }

  public SlimV elevation(int elevation) {
    return viewHelper.elevation(elevation);
  }

  public SlimV setMarginStart(int margin) {
    viewHelper.layoutParams.setMarginStart(ViewStyler.dpToPx(viewHelper.context, margin));
    return viewHelper.view;
  }

  public SlimV show() {
    return viewHelper.show();
  }

  public SlimV matchParent() {
    return viewHelper.fillWidth();
  }

  public SlimV setSize(int width, int height) {
    return viewHelper.setSize(width, height);
  }

  /**
   * Fixed sizes are converted directly; for WRAP_CONTENT or MATCH_PARENT the view is measured
   * instead.
   */
  public int getWidthInDp() {
    ViewGroup.MarginLayoutParams layoutParams = viewHelper.layoutParams;
    int width = layoutParams.width;
    int widthDp;
    if (width != ViewGroup.LayoutParams.WRAP_CONTENT && width != ViewGroup.LayoutParams.MATCH_PARENT) {
      widthDp = viewHelper.toDp(width);
    } else {
      // The raw layout value is passed as the measure spec, so the result depends on how those
      // negative constants decode as a spec.
      viewHelper.view.measure(width, layoutParams.height);
      widthDp = viewHelper.toDp(viewHelper.view.getMeasuredWidth());
    }
    return widthDp;
  }

  public int getHeightInDp() {
    ViewGroup.MarginLayoutParams layoutParams = viewHelper.layoutParams;
    int height = layoutParams.height;
    int heightDp;
    if (height != ViewGroup.LayoutParams.WRAP_CONTENT && height != ViewGroup.LayoutParams.MATCH_PARENT) {
      heightDp = viewHelper.toDp(height);
    } else {
      viewHelper.view.measure(layoutParams.width, height);
      heightDp = viewHelper.toDp(viewHelper.view.getMeasuredHeight());
    }
    return heightDp;
  }

  public SlimV setCenterHorizontal() {
    return viewHelper.centerHorizontal();
  }

  public SlimV hide() {
    return viewHelper.hide();
  }

  public SlimV backgroundColor(int color) {
    return viewHelper.backgroundColor(color);
  }

  public int getBackgroundColor() {
    return viewHelper.getBackgroundColor();
  }

  public SlimV clickable() {
    return viewHelper.clickable();
  }

  public SlimV setCornerRadius(int radius) {
    float value = radius;
    viewHelper.backgroundDrawable.setRadii(value, value, value, value);
    return viewHelper.view;
  }

  public SlimV setStroke(int strokeWidth) {
    return viewHelper.strokeWidth(strokeWidth);
  }

  public SlimV setStrokeColor(int color) {
    return viewHelper.strokeColor(color);
  }

  public SlimV height(int height) {
    return viewHelper.height(height);
  }

  public SlimV setCenter() {
    return viewHelper.setGravity(Gravity.CENTER);
  }

  /**
   * mutate keeps the gradient from changing other views that share this drawable's state.
   */
  public SlimV setGradientColors(int colorStart, int colorEnd) {
    int[] colors = {colorStart, colorEnd};
    GradientDrawable drawable = viewHelper.backgroundDrawable;
    drawable.mutate();
    drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
    drawable.setColors(colors);
    return viewHelper.view;
  }

  public SlimV addChild(View child) {
    viewHelper.viewGroup.addView(child);
    return viewHelper.viewGroup;
  }

  public SlimV addWithWeight(View child, float weight) {
    return viewHelper.addChildWithWeight(child, weight);
  }

  public SlimV addCentered(View child) {
    return viewHelper.addChildWithGravity(child, Gravity.CENTER);
  }

  public SlimV addChildAt(View child, int index) {
    viewHelper.viewGroup.addView(child, index);
    return viewHelper.viewGroup;
  }

  @Override
  public void onAttachedToWindow() {
    // The background is applied before the layout params, just before the parent attaches.
    viewHelper.applyBackground(false);
    viewHelper.applyLayoutParams();
    super.onAttachedToWindow();
  }
}
