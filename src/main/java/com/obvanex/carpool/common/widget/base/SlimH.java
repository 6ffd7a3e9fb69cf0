package com.obvanex.carpool.common.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.ui.builders.LinearLayoutBuilder;
import app.ui.builders.ViewStyler;

/**
 * Horizontal twin of SlimV: a row whose gravity is read from android:gravity and defaults to
 * START.
 */
public class SlimH extends LinearLayoutCompat {

  public final LinearLayoutBuilder<SlimH> viewHelper;

  /**
   * Other names the screens use for viewHelper.
   */
  public final LinearLayoutBuilder<SlimH> styler, layout, builder, groupHelper, layoutStyle, delegate, helper;

  public SlimH(Context context, AttributeSet attrs) {
    super(context, attrs);

    setOrientation(HORIZONTAL);
    this.viewHelper = new LinearLayoutBuilder<>(this, context, attrs);
    this.styler = this.layout = this.builder = this.groupHelper = this.layoutStyle = this.delegate = this.helper = viewHelper;
    TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.gravity});
    final int gravity = typedArray.getInt(0, Gravity.START);
    setGravity(gravity);
    typedArray.recycle();
  }

  /**
   * Applies the row's default look; subclasses extend it.
   */
  public SlimH setDefault() {
    return this;
  }

  /**
   * Called by subclasses before they add their children.
   */
  public void init() {
  }

  public SlimH setOnClick(OnClickListener listener) {
    setOnClickListener(listener);
    return this;
  }

  public SlimH setSize(int width, int height) {
    return viewHelper.setSize(width, height);
  }

  public SlimH addChild(View child) {
    viewHelper.viewGroup.addView(child);
    return viewHelper.viewGroup;
  }

  public SlimH addWithWeight(View child, float weight) {
    return viewHelper.addChildWithWeight(child, weight);
  }

  public SlimH setMarginTop(int margin) {
    viewHelper.layoutParams.topMargin = ViewStyler.dpToPx(viewHelper.context, margin);
    return viewHelper.view;
  }

  public SlimH setMarginBottom(int margin) {
    viewHelper.layoutParams.bottomMargin = ViewStyler.dpToPx(viewHelper.context, margin);
    return viewHelper.view;
  }

  public SlimH setMarginStart(int margin) {
    viewHelper.layoutParams.setMarginStart(ViewStyler.dpToPx(viewHelper.context, margin));
    return viewHelper.view;
  }

  public SlimH setMarginEnd(int margin) {
    viewHelper.layoutParams.setMarginEnd(ViewStyler.dpToPx(viewHelper.context, margin));
    return viewHelper.view;
  }

  public SlimH matchParent() {
    return viewHelper.fillWidth();
  }

  public SlimH centerVertical() {
    return viewHelper.setGravity(Gravity.CENTER_VERTICAL);
  }

  public SlimH show() {
    return viewHelper.show();
  }

  public SlimH hide() {
    return viewHelper.hide();
  }

  public SlimH backgroundColor(int color) {
    return viewHelper.backgroundColor(color);
  }

  public SlimH setCornerRadius(int radius) {
    float value = radius;
    viewHelper.backgroundDrawable.setRadii(value, value, value, value);
    return viewHelper.view;
  }

  public SlimH setPaddingAll(int padding) {
    return viewHelper.paddingAll(padding);
  }

  public SlimH elevation(int elevation) {
    return viewHelper.elevation(elevation);
  }

  public SlimH padding(int start, int top, int end, int bottom) {
    return viewHelper.padding(start, top, end, bottom);
  }

  public SlimH setPaddingBottom(int padding) {
    View view = viewHelper.view;
    view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(), ViewStyler.dpToPx(viewHelper.context, padding));
    return viewHelper.view;
  }

  public SlimH width(int width) {
    return viewHelper.width(width);
  }

  public SlimH height(int height) {
    return viewHelper.height(height);
  }

  public SlimH setCenter() {
    return viewHelper.setGravity(Gravity.CENTER);
  }

  public SlimH setCenterHorizontal() {
    return viewHelper.centerHorizontal();
  }

  public SlimH clickable() {
    return viewHelper.clickable();
  }

  public SlimH setStroke(int strokeWidth) {
    return viewHelper.strokeWidth(strokeWidth);
  }

  public SlimH setStrokeColor(int color) {
    return viewHelper.strokeColor(color);
  }

  /**
   * Clears the fill and the stroke of the row's background.
   */
  public SlimH resetStyle() {
    viewHelper.backgroundColor(Color.TRANSPARENT);
    viewHelper.setStroke(0, Color.TRANSPARENT);
    return this;
  }

  /**
   * The look of a form row: full width, children centred vertically.
   */
  public SlimH applyRowStyle() {
    return matchParent().centerVertical();
  }

  public SlimH addWeighted(View child, float weight) {
    return addWithWeight(child, weight);
  }

  public SlimH addWeightedChild(View child, float weight) {
    return addWithWeight(child, weight);
  }

  public SlimH weightedChild(View child, float weight) {
    return addWithWeight(child, weight);
  }

  public SlimH appendWeighted(View child, int weight) {
    return addWithWeight(child, weight);
  }

  public SlimH append(View child) {
    return addChild(child);
  }

  public SlimH add(View child) {
    return addChild(child);
  }

  public SlimH add(View child, float weight) {
    return addWithWeight(child, weight);
  }

  public SlimH child(View child) {
    return addChild(child);
  }

  public SlimH appendChild(View child) {
    return addChild(child);
  }

  public SlimH addItem(View child) {
    return addChild(child);
  }

  public SlimH addTrailing(View child) {
    return addChild(child);
  }

  public SlimH addFixed(View child) {
    return addChild(child);
  }

  public SlimH marginTop(int margin) {
    return setMarginTop(margin);
  }

  public SlimH marginBottom(int margin) {
    return setMarginBottom(margin);
  }

  public SlimH marginStart(int margin) {
    return setMarginStart(margin);
  }

  public SlimH setLeftMargin(int margin) {
    return setMarginStart(margin);
  }

  public SlimH setRightMargin(int margin) {
    return setMarginEnd(margin);
  }

  public SlimH setMarginVertical(int margin) {
    return viewHelper.marginVertical(margin);
  }

  public SlimH setMarginHorizontal(int margin) {
    return viewHelper.marginHorizontal(margin);
  }

  public SlimH fillWidth() {
    return matchParent();
  }

  public SlimH matchWidth() {
    return matchParent();
  }

  public SlimH fullWidth() {
    return matchParent();
  }

  public SlimH fillParent() {
    return matchParent();
  }

  public SlimH matchParent2() {
    return matchParent();
  }

  public SlimH matchParentWidth() {
    return matchParent();
  }

  public SlimH size(int width, int height) {
    return setSize(width, height);
  }

  public SlimH setLayoutSize(int width, int height) {
    return setSize(width, height);
  }

  public SlimH layoutSize(int width, int height) {
    return setSize(width, height);
  }

  public SlimH setCenterVertical() {
    return viewHelper.setGravity(Gravity.CENTER_VERTICAL);
  }

  public SlimH alignTop() {
    return viewHelper.setGravity(Gravity.TOP);
  }

  public SlimH alignStart() {
    return viewHelper.setGravity(Gravity.START);
  }

  public SlimH setHorizontal() {
    setOrientation(HORIZONTAL);
    return this;
  }

  public SlimH visible() {
    return show();
  }

  public SlimH gone() {
    return hide();
  }

  public SlimH collapse() {
    return hide();
  }

  public SlimH setBgColor(int color) {
    return backgroundColor(color);
  }

  public SlimH setBackgroundColorInt(int color) {
    return backgroundColor(color);
  }

  public SlimH setBackgroundColorValue(int color) {
    return backgroundColor(color);
  }

  public SlimH cornerRadius(int radius) {
    return setCornerRadius(radius);
  }

  public SlimH setRadius(int radius) {
    return setCornerRadius(radius);
  }

  public SlimH setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
    viewHelper.backgroundDrawable.setRadii(topLeft, topRight, bottomRight, bottomLeft);
    return this;
  }

  public SlimH setBorder(int strokeWidth) {
    return viewHelper.strokeWidth(strokeWidth);
  }

  public SlimH padding(int padding) {
    return setPaddingAll(padding);
  }

  public SlimH setPaddingTop(int padding) {
    return viewHelper.paddingTop(padding);
  }

  public SlimH paddingTop(int padding) {
    return viewHelper.paddingTop(padding);
  }

  public SlimH setTopPadding(int padding) {
    return viewHelper.paddingTop(padding);
  }

  public SlimH setPaddingStart(int padding) {
    return viewHelper.paddingStart(padding);
  }

  public SlimH paddingLeft(int padding) {
    return viewHelper.paddingStart(padding);
  }

  public SlimH setPaddingEnd(int padding) {
    return viewHelper.paddingEnd(padding);
  }

  public SlimH paddingRight(int padding) {
    return viewHelper.paddingEnd(padding);
  }

  public SlimH setPaddingHorizontal(int padding) {
    return viewHelper.paddingHorizontal(padding);
  }

  public SlimH setHorizontalPadding(int padding) {
    return viewHelper.paddingHorizontal(padding);
  }

  public SlimH setPaddingVertical(int padding) {
    return viewHelper.paddingVertical(padding);
  }

  public SlimH setShadow(int elevation) {
    return elevation(elevation);
  }

  public SlimH setSpacing(int gap) {
    GradientDrawable divider = new GradientDrawable();
    int px = ViewStyler.dpToPx(viewHelper.context, gap);
    divider.setSize(px, px);
    setDividerDrawable(divider);
    setShowDividers(gap > 0 ? SHOW_DIVIDER_MIDDLE : SHOW_DIVIDER_NONE);
    return this;
  }

  public SlimH onRowClick(OnClickListener listener) {
    setOnClickListener(listener);
    return this;
  }

  public SlimH setRowClickListener(OnClickListener listener) {
    setOnClickListener(listener);
    return this;
  }

  public SlimH setClickListener(OnClickListener listener) {
    setOnClickListener(listener);
    return this;
  }


  @Override
  public void onAttachedToWindow() {
    // As in SlimV: background, then layout params, just before the parent attaches.
    viewHelper.applyBackground(false);
    viewHelper.applyLayoutParams();
    super.onAttachedToWindow();
  }

  public SlimH paddingHorizontal(int padding) {
    return viewHelper.paddingHorizontal(padding);
  }

  public SlimH paddingBottom(int padding) {
    return setPaddingBottom(padding);
  }

  public SlimH paddingStart(int padding) {
    return viewHelper.paddingStart(padding);
  }

  public SlimH paddingVertical(int padding) {
    return viewHelper.paddingVertical(padding);
  }
}
