/*
 * A text view whose chainable setters style either the whole text or, after appendText, only the
 * piece just appended. appendText builds a SpannableStringBuilder and records the new piece's
 * range in spanStart and spanEnd. While that builder is set, setBold, textColor, setTextSizeRes
 * and clickListener put spans on that range instead of changing the view. The next setText2 with
 * non-empty text appends to the builder and ends span mode. Backgrounds, strokes, paddings,
 * margins and per-state colours go through the TextViewBuilder, whose states, background and
 * layout params are applied when the view attaches.
 */
package com.obvanex.carpool.common.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvanex.carpool.R;

import java.util.HashMap;

import app.ui.builders.TextViewBuilder;
import app.ui.builders.ViewStyler;

public class SlimTextView extends AppCompatTextView {

  public final TextViewBuilder<SlimTextView> viewHelper;

  public final Context context;

  /**
   * Range [spanStart, spanEnd) of the last piece added by appendText. It has meaning only while
   * spannable is non-null.
   */
  public int spanStart;

  public int spanEnd;

  /**
   * Non-null only in span mode: from appendText until a setText2 with non-empty text, or
   * setNormalStyle.
   */
  public SpannableStringBuilder spannable;

  /**
   * True when drawableStart or drawableEnd was set in XML. The constructor then resizes the
   * relative drawables instead of the left/right ones.
   */
  public boolean hasCompoundDrawables = false;

  /**
   * Other names the screens use for viewHelper.
   */
  public final TextViewBuilder<SlimTextView> styler, style, delegate, textStyler, textBuilder;

  /**
   * The same helper under the type the certify screen declares.
   */
  public final helper.TextHelper<SlimTextView> textHelper;

  /**
   * The same context, under the name subclasses use.
   */
  public final Context ctx;

  public SlimTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.context = context;
    // One TextHelper object serves viewHelper, textHelper and all the alias fields.
    helper.TextHelper<SlimTextView> th = new helper.TextHelper<>(this, context, attrs);
    this.viewHelper = th;
    this.textHelper = th;
    this.styler = this.style = this.delegate = this.textStyler = this.textBuilder = viewHelper;
    this.ctx = context;

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlimTextView);
    // Width and height are read by index from the SlimTextView styleable, in pixels. -2 marks an
    // absent attribute.
    final int width = typedArray.getDimensionPixelSize(1, -2);
    final int height = typedArray.getDimensionPixelSize(0, -2);
    typedArray.recycle();

    TypedArray typedArray2 = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.drawableStart, android.R.attr.drawableEnd});
    Drawable drawableStart = typedArray2.getDrawable(0);
    Drawable drawableEnd = typedArray2.getDrawable(1);

    boolean hasDrawable = drawableStart != null || drawableEnd != null;
    if (hasDrawable) {
      hasCompoundDrawables = true;
    }
    typedArray2.recycle();

    // The compound drawables are resized only when both sizes are given. Each non-null one gets
    // bounds from (0, 0) to width by height, the pixel value passing through dp and back. The
    // relative getter and setter keep start and end drawables in their slots. Both arrays hold
    // four entries: start or left, top, end or right, bottom.
    if (width != -2 && height != -2) {
      int w = viewHelper.toDp(width);
      int h = viewHelper.toDp(height);
      Drawable[] drawables = hasCompoundDrawables
          ? getCompoundDrawablesRelative()
          : getCompoundDrawables();
      for (Drawable drawable : drawables) {
        if (drawable != null) {
          drawable.setBounds(0, 0, ViewStyler.dpToPx(viewHelper.context, w), ViewStyler.dpToPx(viewHelper.context, h));
        }
      }

      if (hasCompoundDrawables) {
        setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
      } else {
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
      }
    }
  }

  /**
   * Outside span mode, this replaces the text. In span mode it appends: "Fare: ", then
   * appendText("12"), textColor(red) and setText2(" per seat") shows "Fare: 12 per seat" with only
   * "12" red. A null or empty text in span mode changes nothing and keeps span mode on.
   */
  public SlimTextView setText2(CharSequence text) {
    if (spannable == null) {
      viewHelper.textView.setText(text);
      return viewHelper.textView;
    }
    if (text != null && !text.toString().isEmpty()) {
      setText(spannable.append(text));
      spannable = null;
    }
    return this;
  }

  public SlimTextView setTextRes(int textRes) {
    return setText2(context.getString(textRes));
  }

  public SlimTextView backgroundColor(int color) {
    return viewHelper.backgroundColor(color);
  }

  public SlimTextView disableClick() {
    viewHelper.view.setClickable(false);
    return viewHelper.view;
  }

  public SlimTextView maxWidth(int maxWidth) {
    viewHelper.textView.setMaxWidth(ViewStyler.dpToPx(viewHelper.context, maxWidth));
    return viewHelper.textView;
  }

  public SlimTextView setCenter() {
    viewHelper.textView.setGravity(Gravity.CENTER);
    return viewHelper.textView;
  }

  public SlimTextView setBackgroundRes(int colorRes) {
    return viewHelper.backgroundColor(viewHelper.context.getColor(colorRes));
  }

  /**
   * Color.parseColor throws IllegalArgumentException for a string it cannot read, such as one
   * without the leading '#'.
   */
  public SlimTextView setBackgroundHex(String hex) {
    return viewHelper.backgroundColor(Color.parseColor(hex));
  }

  public SlimTextView clickable() {
    return viewHelper.clickable();
  }

  /**
   * In span mode only the appended range turns bold. Otherwise the whole view does, keeping its
   * current typeface family.
   */
  public SlimTextView setBold() {
    if (spannable != null) {
      spannable.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      setText(spannable);
    } else {
      TextView textView = viewHelper.textView;
      textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
      return viewHelper.textView;
    }
    return this;
  }

  public SlimTextView hide() {
    return viewHelper.hide();
  }

  public SlimTextView setTagValue(int value) {
    // The map is created on first use. The value is stored under the helper's current state key,
    // so a later value for the same state replaces it.
    if (viewHelper.stateValues == null) {
      viewHelper.stateValues = new HashMap<>();
    }
    viewHelper.stateValues.put(viewHelper.state, value);
    return viewHelper.textView;
  }

  public SlimTextView setPaddingEdges(int top, int start, int bottom, int end) {
    // The four ints are an icon, its width and height and its gap to the text; the last argument
    // is the side: 0 before the text, 1 above it, 2 after it.
    return viewHelper.setEdges(top, start, bottom, end, 2);
  }

  public SlimTextView setMarginEdges(int top, int start, int bottom, int end) {
    return viewHelper.setEdges(top, start, bottom, end, 0);
  }

  public SlimTextView setInsetEdges(int top, int start, int bottom, int end) {
    return viewHelper.setEdges(top, start, bottom, end, 1);
  }

  /**
   * The same value goes to all four corners of the helper's background drawable, passed on without
   * a dp conversion.
   */
  public SlimTextView setCornerRadius(int radius) {
    float value = radius;
    viewHelper.backgroundDrawable.setRadii(value, value, value, value);
    return viewHelper.view;
  }

  public SlimTextView setCornerRadii(float radiusTopLeft, float radiusTopRight, float radiusBottomRight, float radiusBottomLeft) {
    viewHelper.backgroundDrawable.setRadii(radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft);
    return viewHelper.view;
  }

  /**
   * In span mode the listener covers only the appended range, through a LinkSpan, and runs only
   * when the tapped widget is a SlimTextView. Otherwise it becomes the whole view's click
   * listener.
   */
  public SlimTextView clickListener(OnClickListener listener) {
    if (spannable != null) {
      spannable.setSpan(new LinkSpan() {
        @Override public void onClick(View v) {
          if (v instanceof SlimTextView) {
            listener.onClick(v);
          }
        }
      }, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      setText(spannable);
    } else {
      viewHelper.view.setOnClickListener(listener);
      return viewHelper.view;
    }
    return this;
  }

  public SlimTextView setPaddingHV(int hPadding, int vPadding) {
    return viewHelper.paddingHV(hPadding, vPadding);
  }

  public SlimTextView setBorderWidth(int width) {
    return viewHelper.strokeWidth(width);
  }

  public SlimTextView setBorderColor(int color) {
    return viewHelper.strokeColor(color);
  }

  public SlimTextView setSize(int width, int height) {
    return viewHelper.setSize(width, height);
  }

  public SlimTextView setPaddingAll(int padding) {
    return viewHelper.paddingAll(padding);
  }

  public SlimTextView width(int width) {
    return viewHelper.width(width);
  }

  public SlimTextView setNormalStyle() {
    // spannable is cleared first so that setText2("") takes the plain path and empties the text,
    // instead of appending to the builder. The typeface then goes back to the default at normal
    // weight.
    spannable = null;
    TextViewBuilder<SlimTextView> helper = setText2("").viewHelper;
    helper.textView.setTypeface(null, Typeface.NORMAL);
    return this;
  }

  public SlimTextView show() {
    return viewHelper.show();
  }

  public SlimTextView matchParent() {
    // The screens also use it to show a text that setUnderlined or underline hid.
    viewHelper.show();
    return viewHelper.fillWidth();
  }

  public SlimTextView setNoFontPadding() {
    viewHelper.textView.setIncludeFontPadding(false);
    return viewHelper.textView;
  }

  public SlimTextView setMarginEnd(int margin) {
    viewHelper.layoutParams.setMarginEnd(ViewStyler.dpToPx(viewHelper.context, margin));
    return viewHelper.view;
  }

  public SlimTextView setMarginTop(int margin) {
    viewHelper.layoutParams.topMargin = ViewStyler.dpToPx(viewHelper.context, margin);
    return viewHelper.view;
  }

  public SlimTextView setMarginBottom(int margin) {
    viewHelper.layoutParams.bottomMargin = ViewStyler.dpToPx(viewHelper.context, margin);
    return viewHelper.view;
  }

  public SlimTextView setMarginStart(int margin) {
    viewHelper.layoutParams.setMarginStart(ViewStyler.dpToPx(viewHelper.context, margin));
    return viewHelper.view;
  }

  public SlimTextView text(CharSequence text) {
    return setText2(text);
  }

  public SlimTextView withText(CharSequence text) {
    return text(text);
  }

  public SlimTextView textRes(int textRes) {
    return setTextRes(textRes);
  }

  public SlimTextView span(CharSequence text) {
    return appendText(text);
  }

  public SlimTextView subText(CharSequence text) {
    return appendText(text);
  }

  public SlimTextView clear() {
    return setNormalStyle();
  }

  public SlimTextView bold() {
    return setBold();
  }

  public SlimTextView style(int sizeRes) {
    return setTextSizeRes(sizeRes);
  }

  public SlimTextView textSize(int sizeRes) {
    return setTextSizeRes(sizeRes);
  }

  public SlimTextView textSizeRes(int sizeRes) {
    return setTextSizeRes(sizeRes);
  }

  public SlimTextView textColorRes(int colorRes) {
    return setTextColorRes(colorRes);
  }

  public SlimTextView setTextColorInt(int color) {
    return textColor(color);
  }

  public SlimTextView setTextColorValue(int color) {
    return textColor(color);
  }

  public SlimTextView setBgColor(int color) {
    return backgroundColor(color);
  }

  public SlimTextView setBackgroundColorInt(int color) {
    return backgroundColor(color);
  }

  /**
   * Clears the fill and the stroke and makes the view clickable again (the callers' way back from
   * a disabled or loading look); the shape stays the background, so a later colour shows again.
   */
  public SlimTextView setBackgroundNone() {
    setClickable(true);
    // The helper's state is set to 0 around the two calls so that they write the fill and stroke
    // of state 0, and the caller's state is restored afterwards.
    int state = viewHelper.state;
    viewHelper.state = 0;
    viewHelper.backgroundColor(Color.TRANSPARENT);
    viewHelper.setStroke(0, Color.TRANSPARENT);
    viewHelper.state = state;
    return this;
  }

  public SlimTextView setStroke(int width, int color) {
    return viewHelper.setStroke(width, color);
  }

  /**
   * Hides the text; the screens pair it with matchParent, which shows it again.
   */
  public SlimTextView setUnderlined() {
    return hide();
  }

  public SlimTextView underline() {
    return hide();
  }

  public SlimTextView singleLine() {
    setSingleLine(true);
    return this;
  }

  public SlimTextView wrapText() {
    return wrapContent();
  }

  public SlimTextView wrapContent() {
    return viewHelper.wrapContent();
  }

  public SlimTextView fitContent() {
    return wrapContent();
  }

  public SlimTextView size(int width, int height) {
    return setSize(width, height);
  }

  public SlimTextView setWidthDp(int padding) {
    return setPaddingAll(padding);
  }

  public SlimTextView setMaxWidthDp(int maxWidth) {
    return maxWidth(maxWidth);
  }

  public SlimTextView center() {
    // as matchParent: the screens also use it to show a text that a dialog keeps hidden
    viewHelper.show();
    return setCenter();
  }

  public SlimTextView visible() {
    return show();
  }

  public SlimTextView setShown() {
    return show();
  }

  public SlimTextView gone() {
    return hide();
  }

  public SlimTextView marginTop(int margin) {
    return setMarginTop(margin);
  }

  public SlimTextView marginStart(int margin) {
    return setMarginStart(margin);
  }

  public SlimTextView setSpacingTop(int margin) {
    return setMarginTop(margin);
  }

  public SlimTextView setSpacingBottom(int margin) {
    return setMarginBottom(margin);
  }

  public SlimTextView setSpacingStart(int margin) {
    return setMarginStart(margin);
  }

  public SlimTextView setPaddingTop(int padding) {
    return viewHelper.paddingTop(padding);
  }

  public SlimTextView paddingHorizontal(int padding) {
    return viewHelper.paddingHorizontal(padding);
  }

  public SlimTextView onClick(OnClickListener listener) {
    return clickListener(listener);
  }

  public SlimTextView setClickListener(OnClickListener listener) {
    return clickListener(listener);
  }

  public SlimTextView setOnClick(OnClickListener listener) {
    return clickListener(listener);
  }

  public SlimTextView setClickAction(OnClickListener listener) {
    return clickListener(listener);
  }

  public SlimTextView setClickHandler(OnClickListener listener) {
    return clickListener(listener);
  }

  public SlimTextView setTapListener(OnClickListener listener) {
    return clickListener(listener);
  }

  public SlimTextView withClickListener(OnClickListener listener) {
    return clickListener(listener);
  }

  @Override
  public void onAttachedToWindow() {
    // The per-state values are applied first, then the background drawable, then the layout
    // params, all before the superclass attach.
    viewHelper.applyAllStates();
    viewHelper.applyBackground(false);
    viewHelper.applyLayoutParams();
    super.onAttachedToWindow();
  }

  /**
   * A null or empty piece is ignored and does not start span mode. The range is measured on the
   * current text: with "Fare: " (6 chars) and "12", spanStart is 6 and spanEnd 8. A second
   * appendText starts a new builder from the shown text, so later styling reaches only the newest
   * piece.
   */
  public SlimTextView appendText(CharSequence text) {
    if (text == null || text.toString().isEmpty()) return this;
    spanStart = getText().length();
    spanEnd = spanStart + text.length();
    spannable = new SpannableStringBuilder(getText()).append(text);
    // The text is set right away, so the piece shows before any styling call.
    setText(spannable);
    return this;
  }

  public static int textColorOf(SlimTextView view) {
    return view.getTextColor();
  }

  public SlimTextView setTextColorRes(int colorRes) {
    return textColor(context.getColor(colorRes));
  }

  public SlimTextView setTextColorHex(String hex) {
    return textColor(Color.parseColor(hex));
  }

  /**
   * In span mode this adds a ForegroundColorSpan over the range. Otherwise it sets the helper's
   * text colour for the current state.
   */
  public SlimTextView textColor(int color) {
    if (spannable != null) {
      spannable.setSpan(new ForegroundColorSpan(color), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      setText(spannable);
      return this;
    }
    return viewHelper.setStateTextColor(color);
  }

  public SlimTextView setTextSizeRes(int sizeRes) {
    if (spannable != null) {
      // The dimension resource is resolved to pixels, the unit AbsoluteSizeSpan takes through this
      // constructor.
      spannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(sizeRes)), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      setText(spannable);
      return this;
    }
    return viewHelper.setTextSizeRes(sizeRes);
  }

  /**
   * One is made for each clickListener call in span mode. The constructor removes the tap
   * highlight, captures the text colour at that moment and installs LinkMovementMethod if no
   * movement method is set, since a ClickableSpan gets taps only through one. To give the link the
   * colour set by textColor, call textColor before clickListener.
   */
  public abstract class LinkSpan extends ClickableSpan {
    public final int color;

    public LinkSpan() {
      setHighlightColor(Color.TRANSPARENT);
      color = textColorOf(SlimTextView.this);
      if (getMovementMethod() == null) {
        setMovementMethod(LinkMovementMethod.getInstance());
      }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      ds.setColor(color);
      ds.setUnderlineText(false);
    }
  }

  /**
   * In span mode, returns the colour of the first ForegroundColorSpan over the range. When the
   * view is not in span mode, or the range has no colour span, it returns the view's current text
   * colour.
   */
  private int getTextColor() {
    if (spannable == null) {
      return getCurrentTextColor();
    }
    ForegroundColorSpan[] spans = spannable.getSpans(spanStart, spanEnd, ForegroundColorSpan.class);
    return spans.length > 0 ? spans[0].getForegroundColor() : getCurrentTextColor();
  }


  /** Shows the text view after its text was set; same as show. */
  public SlimTextView applyStyle() {
    return show();
  }

  /** Same as applyStyle. */
  public SlimTextView apply() {
    return show();
  }

  /**
   * Text size in sp; chains, unlike TextView.setTextSize(float).
   */
  public SlimTextView setTextSize(int sizeSp) {
    // The int overload chains and uses sp, whereas TextView's float setTextSize returns nothing.
    setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, sizeSp);
    return this;
  }

  /**
   * Icon above the text: size and padding in dp.
   */
  public SlimTextView setTopIcon(int drawableRes, int width, int height, int padding) {
    return viewHelper.setDrawableRes(drawableRes, width, height, padding, 1);
  }

  /**
   * Icon after the text: size and padding in dp.
   */
  public SlimTextView setSideIcon(int drawableRes, int width, int height, int padding) {
    return viewHelper.setDrawableRes(drawableRes, width, height, padding, 2);
  }

  /**
   * Icon before the text: size and padding in dp.
   */
  public SlimTextView icon(int drawableRes, int width, int height, int padding) {
    return viewHelper.setDrawableRes(drawableRes, width, height, padding, 0);
  }

  public SlimTextView drawable(int drawableRes, int width, int height, int padding) {
    return icon(drawableRes, width, height, padding);
  }

  public SlimTextView textColorHex(String hex) {
    return setTextColorHex(hex);
  }

  public SlimTextView centerText() {
    return setCenter();
  }

  public SlimTextView gravityCenter() {
    return setCenter();
  }

  /**
   * Sets the text in the theme colour.
   */
  public SlimTextView highlight(CharSequence text) {
    setText2(text);
    return setTextColorRes(2131034304);
  }

  public SlimTextView marginBottom(int margin) {
    return setMarginBottom(margin);
  }

  public SlimTextView marginEnd(int margin) {
    return setMarginEnd(margin);
  }

  public SlimTextView marginLeft(int margin) {
    return setMarginStart(margin);
  }

  public SlimTextView padding(int padding) {
    return setPaddingAll(padding);
  }

  public SlimTextView paddingVertical(int padding) {
    return viewHelper.paddingVertical(padding);
  }

  public SlimTextView setVerticalPadding(int padding) {
    return viewHelper.paddingVertical(padding);
  }

  public SlimTextView setPaddingStart(int padding) {
    return viewHelper.paddingStart(padding);
  }

  public SlimTextView setMarginHorizontal(int margin) {
    return viewHelper.marginHorizontal(margin);
  }

  public SlimTextView setHorizontalMargin(int margin) {
    return viewHelper.marginHorizontal(margin);
  }

  public SlimTextView setLayoutSize(int width, int height) {
    return setSize(width, height);
  }

  public SlimTextView fillColor(int color) {
    return backgroundColor(color);
  }

  public SlimTextView setPaddingVertical(int padding) {
    return viewHelper.paddingVertical(padding);
  }

  /**
   * Border width in dp and colour.
   */
  public SlimTextView setOutline(int width, int color) {
    return setStroke(width, color);
  }


  /**
   * setText for a String, returning this for chaining (TextView's setText(CharSequence) is final
   * and returns nothing).
   */
  public SlimTextView setText(String text) {
    super.setText((CharSequence) text);
    return this;
  }


  /** The same margin in dp at both ends. */
  public SlimTextView marginHorizontal(int margin) {
    return viewHelper.marginHorizontal(margin);
  }

  /** Same as show. */
  public SlimTextView makeVisible() {
    return show();
  }

  public SlimTextView setPaddingBottom(int padding) {
    // Only the bottom padding changes: start, top and end keep their values, and the dp value is
    // converted to pixels.
    setPaddingRelative(getPaddingStart(), getPaddingTop(), getPaddingEnd(), ViewStyler.dpToPx(getContext(), padding));
    return this;
  }

  public SlimTextView cornerRadius(int radius) {
    return setCornerRadius(radius);
  }

  /**
   * Tints the compound drawables with one colour.
   */
  public SlimTextView iconTint(int color) {
    // One ColorStateList holding a single colour tints every compound drawable in every state.
    setCompoundDrawableTintList(android.content.res.ColorStateList.valueOf(color));
    return this;
  }

  /**
   * Lays the text out and draws it again.
   */
  public SlimTextView refresh() {
    requestLayout();
    invalidate();
    return this;
  }

  /**
   * Clears the text and its spans; same as setNormalStyle.
   */
  public SlimTextView reset() {
    return setNormalStyle();
  }

  public SlimTextView setOnTap(OnClickListener listener) {
    return clickListener(listener);
  }


  /** Same as setTextColorHex: the colour as "#RRGGBB" text. */
  public SlimTextView textColor(String hex) {
    return setTextColorHex(hex);
  }

  /** Same as backgroundColor with the colour as "#RRGGBB" text. */
  public SlimTextView backgroundColor(String hex) {
    return backgroundColor(Color.parseColor(hex));
  }
}
