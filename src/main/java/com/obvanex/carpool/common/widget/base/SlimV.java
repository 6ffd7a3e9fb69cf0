/*
 * A LinearLayoutCompat, vertical unless changed, with chainable setters for padding, margins,
 * background colour, corners, stroke, gradient, gravity, child spacing and children. Most setters
 * are aliases of a few methods that go through one shared LinearLayoutBuilder. Margins and sizes
 * are written to the builder's layout params and, together with the background, handed to the view
 * when it attaches. getWidthInDp and getHeightInDp report the size in dp, measuring the view when
 * the size is not a fixed number.
 */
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

public class SlimV extends LinearLayoutCompat {

  public final LinearLayoutBuilder<SlimV> viewHelper;

  /**
   * Other names the screens use for viewHelper.
   */
  public final LinearLayoutBuilder<SlimV> builder, styler, layout, groupHelper, contentBuilder, clickBinder,
      layoutHelper, rootStyler, body;

  public SlimV(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Vertical by default; setHorizontal and vertical switch it later.
    setOrientation(VERTICAL);
    this.viewHelper = new LinearLayoutBuilder<>(this, context, attrs);
    this.builder = this.styler = this.layout = this.groupHelper = this.contentBuilder = this.clickBinder =
        this.layoutHelper = this.rootStyler = this.body = viewHelper;
    // The XML gravity attribute is read explicitly. Without it, the children line up at START.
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
    // Margins are given in dp and stored in pixels in the builder's layout params, which
    // onAttachedToWindow hands to the view.
    viewHelper.layoutParams.bottomMargin = ViewStyler.dpToPx(viewHelper.context, margin);
    return viewHelper.view;
  }

  public SlimV width(int width) {
    return viewHelper.width(width);
  }

  public SlimV setPaddingBottom(int padding) {
    View view = viewHelper.view;
    // Only the bottom padding changes. Start, top and end keep their current values.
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
   * A fixed width in the layout params is converted straight to dp. WRAP_CONTENT or MATCH_PARENT
   * makes the view measure itself with no width limit (and an exact height if the height is
   * fixed), so MATCH_PARENT reports the content width here, not the parent's.
   */
  public int getWidthInDp() {
    ViewGroup.MarginLayoutParams layoutParams = viewHelper.layoutParams;
    int width = layoutParams.width;
    int widthDp;
    if (width != ViewGroup.LayoutParams.WRAP_CONTENT && width != ViewGroup.LayoutParams.MATCH_PARENT) {
      widthDp = viewHelper.toDp(width);
    } else {
      // The layout values are turned into measure specs: fixed sizes exactly, the rest unbounded.
      viewHelper.view.measure(toMeasureSpec(width), toMeasureSpec(layoutParams.height));
      widthDp = viewHelper.toDp(viewHelper.view.getMeasuredWidth());
    }
    return widthDp;
  }

  /**
   * Mirrors getWidthInDp: a fixed height is converted directly, otherwise the view measures itself
   * with no height limit.
   */
  public int getHeightInDp() {
    ViewGroup.MarginLayoutParams layoutParams = viewHelper.layoutParams;
    int height = layoutParams.height;
    int heightDp;
    if (height != ViewGroup.LayoutParams.WRAP_CONTENT && height != ViewGroup.LayoutParams.MATCH_PARENT) {
      heightDp = viewHelper.toDp(height);
    } else {
      viewHelper.view.measure(toMeasureSpec(layoutParams.width), toMeasureSpec(height));
      heightDp = viewHelper.toDp(viewHelper.view.getMeasuredHeight());
    }
    return heightDp;
  }

  /**
   * Negative sizes are the layout constants WRAP_CONTENT (-2) and MATCH_PARENT (-1). Both become
   * UNSPECIFIED with size 0, while 0 or more becomes an exact pixel size.
   */
  private static int toMeasureSpec(int size) {
    return size >= 0
        ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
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

  /**
   * Sets the same value on all four corners, in the order top-left, top-right, bottom-right,
   * bottom-left, as setCornerRadii takes them.
   */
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

  public SlimV setGradientColors(int colorStart, int colorEnd) {
    int[] colors = {colorStart, colorEnd};
    GradientDrawable drawable = viewHelper.backgroundDrawable;
    // mutate() keeps the colour change on this view's drawable only. The gradient runs from
    // colorStart at the top to colorEnd at the bottom.
    drawable.mutate();
    drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
    drawable.setColors(colors);
    return viewHelper.view;
  }

  public SlimV addChild(View child) {
    // Adds the child at the end. ViewGroup.addView gives it default layout params when it has
    // none.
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
    // ViewGroup.addView takes index -1 as "at the end". An index past the child count throws.
    viewHelper.viewGroup.addView(child, index);
    return viewHelper.viewGroup;
  }

  public SlimV setMarginEnd(int margin) {
    viewHelper.layoutParams.setMarginEnd(ViewStyler.dpToPx(viewHelper.context, margin));
    return viewHelper.view;
  }

  public SlimV centerVertical() {
    return viewHelper.setGravity(Gravity.CENTER_VERTICAL);
  }

  /**
   * Shows the view: with setBorderless, the pair the sections and dialogs use to show and hide
   * themselves.
   */
  public SlimV wrapContent() {
    return viewHelper.show();
  }

  /**
   * Hides the view; wrapContent shows it again.
   */
  public SlimV setBorderless() {
    return viewHelper.hide();
  }

  /**
   * No gap between the children.
   */
  public SlimV setSpacing() {
    return setSpacing(0);
  }

  public SlimV addWeighted(View child, float weight) {
    return addWithWeight(child, weight);
  }

  public SlimV addWeightedChild(View child, float weight) {
    return addWithWeight(child, weight);
  }

  public SlimV weightedChild(View child, float weight) {
    return addWithWeight(child, weight);
  }

  public SlimV appendWeighted(View child, int weight) {
    // The int weight is widened to float; otherwise this is the same as addWithWeight.
    return addWithWeight(child, weight);
  }

  public SlimV append(View child) {
    return addChild(child);
  }

  public SlimV add(View child) {
    return addChild(child);
  }

  public SlimV add(View child, float weight) {
    return addWithWeight(child, weight);
  }

  public SlimV child(View child) {
    return addChild(child);
  }

  public SlimV appendChild(View child) {
    return addChild(child);
  }

  public SlimV addItem(View child) {
    return addChild(child);
  }

  public SlimV addTrailing(View child) {
    return addChild(child);
  }

  public SlimV addFixed(View child) {
    return addChild(child);
  }

  public SlimV marginTop(int margin) {
    return setMarginTop(margin);
  }

  public SlimV marginBottom(int margin) {
    return setMarginBottom(margin);
  }

  public SlimV marginStart(int margin) {
    return setMarginStart(margin);
  }

  public SlimV setLeftMargin(int margin) {
    return setMarginStart(margin);
  }

  public SlimV setRightMargin(int margin) {
    return setMarginEnd(margin);
  }

  public SlimV setMarginVertical(int margin) {
    return viewHelper.marginVertical(margin);
  }

  public SlimV setMarginHorizontal(int margin) {
    return viewHelper.marginHorizontal(margin);
  }

  public SlimV fillWidth() {
    return matchParent();
  }

  public SlimV matchWidth() {
    return matchParent();
  }

  public SlimV fullWidth() {
    return matchParent();
  }

  public SlimV fillParent() {
    return matchParent();
  }

  public SlimV matchParent2() {
    return matchParent();
  }

  public SlimV matchParentWidth() {
    return matchParent();
  }

  public SlimV size(int width, int height) {
    return setSize(width, height);
  }

  public SlimV setLayoutSize(int width, int height) {
    return setSize(width, height);
  }

  public SlimV layoutSize(int width, int height) {
    return setSize(width, height);
  }

  public SlimV setCenterVertical() {
    return viewHelper.setGravity(Gravity.CENTER_VERTICAL);
  }

  public SlimV alignTop() {
    return viewHelper.setGravity(Gravity.TOP);
  }

  public SlimV alignStart() {
    return viewHelper.setGravity(Gravity.START);
  }

  public SlimV setHorizontal() {
    setOrientation(HORIZONTAL);
    return this;
  }

  public SlimV visible() {
    return show();
  }

  public SlimV gone() {
    return hide();
  }

  public SlimV collapse() {
    return hide();
  }

  public SlimV setBgColor(int color) {
    return backgroundColor(color);
  }

  public SlimV setBackgroundColorInt(int color) {
    return backgroundColor(color);
  }

  public SlimV setBackgroundColorValue(int color) {
    return backgroundColor(color);
  }

  public SlimV cornerRadius(int radius) {
    return setCornerRadius(radius);
  }

  public SlimV setRadius(int radius) {
    return setCornerRadius(radius);
  }

  public SlimV setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
    viewHelper.backgroundDrawable.setRadii(topLeft, topRight, bottomRight, bottomLeft);
    return this;
  }

  public SlimV setBorder(int strokeWidth) {
    return viewHelper.strokeWidth(strokeWidth);
  }

  public SlimV padding(int padding) {
    return setPaddingAll(padding);
  }

  public SlimV setPaddingTop(int padding) {
    return viewHelper.paddingTop(padding);
  }

  public SlimV paddingTop(int padding) {
    return viewHelper.paddingTop(padding);
  }

  public SlimV setTopPadding(int padding) {
    return viewHelper.paddingTop(padding);
  }

  public SlimV setPaddingStart(int padding) {
    return viewHelper.paddingStart(padding);
  }

  public SlimV paddingLeft(int padding) {
    return viewHelper.paddingStart(padding);
  }

  public SlimV setPaddingEnd(int padding) {
    return viewHelper.paddingEnd(padding);
  }

  public SlimV paddingRight(int padding) {
    return viewHelper.paddingEnd(padding);
  }

  public SlimV setPaddingHorizontal(int padding) {
    return viewHelper.paddingHorizontal(padding);
  }

  public SlimV setHorizontalPadding(int padding) {
    return viewHelper.paddingHorizontal(padding);
  }

  public SlimV setPaddingVertical(int padding) {
    return viewHelper.paddingVertical(padding);
  }

  public SlimV setShadow(int elevation) {
    return elevation(elevation);
  }

  public SlimV setSpacing(int gap) {
    // A GradientDrawable with no colour set draws nothing, so only its size shows, as a gap
    // between children. A gap of 8 gives an 8dp square divider, shown only between children
    // (SHOW_DIVIDER_MIDDLE), so a vertical layout gets 8dp gaps. A gap of 0 or less turns dividers
    // off.
    GradientDrawable divider = new GradientDrawable();
    int px = ViewStyler.dpToPx(viewHelper.context, gap);
    divider.setSize(px, px);
    setDividerDrawable(divider);
    setShowDividers(gap > 0 ? SHOW_DIVIDER_MIDDLE : SHOW_DIVIDER_NONE);
    return this;
  }

  public SlimV onRowClick(OnClickListener listener) {
    // The listener goes on the whole layout, not on a child.
    setOnClickListener(listener);
    return this;
  }

  public SlimV setRowClickListener(OnClickListener listener) {
    setOnClickListener(listener);
    return this;
  }

  public SlimV setClickListener(OnClickListener listener) {
    setOnClickListener(listener);
    return this;
  }


  @Override
  public void onAttachedToWindow() {
    // The background is applied before the layout params, and both before the superclass attach.
    viewHelper.applyBackground(false);
    viewHelper.applyLayoutParams();
    super.onAttachedToWindow();
  }


  /** Shows this empty-state view (the list it stands for has no rows). */
  public SlimV showEmpty() {
    return show();
  }

  /** Hides this empty-state view (the list has rows). */
  public SlimV showContent() {
    return hide();
  }


  /** Another name for setStroke. */
  public SlimV strokeWidth(int strokeWidth) {
    return setStroke(strokeWidth);
  }

  /**
   * The view that holds a dialog's or panel's content: the view itself.
   */
  public SlimV contentView() {
    return this;
  }

  public SlimV panelView() {
    return this;
  }

  public SlimV rootView() {
    return this;
  }

  public SlimV content() {
    return this;
  }

  /**
   * Ends a setter chain.
   */
  public SlimV build() {
    return this;
  }

  public SlimV vertical() {
    setOrientation(VERTICAL);
    return this;
  }

  /**
   * A linear layout measures its children itself, so no cap is applied.
   */
  public SlimV maxWidth(int maxWidth) {
    return this;
  }

  public SlimV addContent(View child) {
    return addChild(child);
  }

  public SlimV paddingHorizontal(int padding) {
    return viewHelper.paddingHorizontal(padding);
  }

  public SlimV horizontalPadding(int padding) {
    return viewHelper.paddingHorizontal(padding);
  }

  public SlimV padSides(int padding) {
    return viewHelper.paddingHorizontal(padding);
  }

  public SlimV setPaddingX(int padding) {
    return viewHelper.paddingHorizontal(padding);
  }

  public SlimV setSidePadding(int padding) {
    return viewHelper.paddingHorizontal(padding);
  }

  public SlimV setVerticalPadding(int padding) {
    return viewHelper.paddingVertical(padding);
  }

  public SlimV paddingBottom(int padding) {
    return setPaddingBottom(padding);
  }

  public SlimV padTop(int padding) {
    return viewHelper.paddingTop(padding);
  }

  public SlimV setPaddingDp(int padding) {
    return setPaddingAll(padding);
  }

  public SlimV setPaddings(int start, int top, int end, int bottom) {
    return padding(start, top, end, bottom);
  }

  public SlimV setTopMargin(int margin) {
    return setMarginTop(margin);
  }

  public SlimV setTopInset(int margin) {
    return setMarginTop(margin);
  }

  public SlimV setBottomOffset(int margin) {
    return setMarginBottom(margin);
  }

  public SlimV marginEnd(int margin) {
    return setMarginEnd(margin);
  }

  public SlimV setFullWidth() {
    return matchParent();
  }

  public SlimV gradient(int colorStart, int colorEnd) {
    return setGradientColors(colorStart, colorEnd);
  }

  /**
   * Lays the children out again after they changed.
   */
  public SlimV relayout() {
    // Requests a new layout pass only; it does not redraw on its own.
    requestLayout();
    return this;
  }

  public SlimV setHeight(int height) {
    return height(height);
  }


  /** The same margin in dp at both ends. */
  public SlimV marginHorizontal(int margin) {
    return viewHelper.marginHorizontal(margin);
  }

  /** The same padding in dp above and below. */
  public SlimV paddingVertical(int padding) {
    return viewHelper.paddingVertical(padding);
  }

  public SlimV setLayoutWidth(int width) {
    return width(width);
  }


  /** Same as addChild. */
  public SlimV addRow(View child) {
    return addChild(child);
  }


  /** Same as setPaddingBottom. */
  public SlimV setBottomPadding(int padding) {
    return setPaddingBottom(padding);
  }

  /** Adds the child aligned to the start edge rather than centred. */
  public SlimV addStart(View child) {
    return viewHelper.addChildWithGravity(child, Gravity.START);
  }

  public SlimV verticalPadding(int padding) {
    return viewHelper.paddingVertical(padding);
  }
}
