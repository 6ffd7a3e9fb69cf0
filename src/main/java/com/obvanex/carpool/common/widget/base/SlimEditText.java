package com.obvanex.carpool.common.widget.base;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import app.ui.builders.TextViewBuilder;
import app.ui.builders.ViewStyler;

/**
 * Edit text with the same chained helper as SlimTextView.
 */
public class SlimEditText extends AppCompatEditText {

  public final TextViewBuilder<SlimEditText> viewHelper;

  /**
   * Other names the screens use for viewHelper.
   */
  public final TextViewBuilder<SlimEditText> textBuilder, styler, editStyler, editBuilder;

  /**
   * The same helper under the types the captcha view and the first-aid card declare.
   */
  public final builders.TextStyler<SlimEditText> textStyler;
  public final style.ViewHelper<SlimEditText> editHelper;

  public SlimEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    style.ViewHelper<SlimEditText> helper = new style.ViewHelper<>(this, context, attrs);
    this.viewHelper = helper;
    this.textStyler = this.editHelper = helper;
    this.textBuilder = this.styler = this.editStyler = this.editBuilder = viewHelper;
  }

  /**
   * The current text, never null.
   */
  public String getTextString() {
    return getText() == null ? "" : getText().toString();
  }

  public SlimEditText setTextSizeRes(int sizeRes) {
    return viewHelper.setTextSizeRes(sizeRes);
  }

  public SlimEditText textSizeRes(int sizeRes) {
    return setTextSizeRes(sizeRes);
  }

  public SlimEditText setTextSizeResource(int sizeRes) {
    return setTextSizeRes(sizeRes);
  }

  public SlimEditText setFontSizeRes(int sizeRes) {
    return setTextSizeRes(sizeRes);
  }

  public SlimEditText setStyleRes(int sizeRes) {
    return setTextSizeRes(sizeRes);
  }

  /**
   * Sets the text (null as empty); with cursorAtEnd the cursor goes after the last character.
   * Text watchers run as for any change.
   */
  public SlimEditText setText(CharSequence text, boolean cursorAtEnd) {
    setText(text == null ? "" : text);
    if (cursorAtEnd) {
      setSelection(length());
    }
    return this;
  }

  public SlimEditText setInitialText(String text, boolean cursorAtEnd) {
    return setText(text, cursorAtEnd);
  }

  public SlimEditText setInputText(String text, boolean cursorAtEnd) {
    return setText(text, cursorAtEnd);
  }

  public SlimEditText setInput(String text, boolean cursorAtEnd) {
    return setText(text, cursorAtEnd);
  }

  public SlimEditText setTextFromStorage(Object value, boolean cursorAtEnd) {
    return setText(value == null ? null : String.valueOf(value), cursorAtEnd);
  }

  public SlimEditText clear() {
    return setText("", false);
  }

  /**
   * Replaces the platform underline with the helper's plain (transparent) background.
   */
  public SlimEditText plainStyle() {
    viewHelper.backgroundColor(Color.TRANSPARENT);
    viewHelper.applyBackground(true);
    return this;
  }

  public SlimEditText setFillColor(int color) {
    viewHelper.backgroundColor(color);
    viewHelper.applyBackground(true);
    return this;
  }

  public SlimEditText setBackgroundColorValue(int color) {
    return setFillColor(color);
  }

  /**
   * Fills the parent's width, the layout of a form input.
   */
  public SlimEditText applyLayout() {
    return viewHelper.fillWidth();
  }

  public SlimEditText width(int width) {
    return viewHelper.width(width);
  }

  public SlimEditText singleLine() {
    setSingleLine(true);
    return this;
  }

  /**
   * A length of 0 or less removes the limit.
   */
  public SlimEditText setMaxLength(int length) {
    setFilters(length > 0 ? new InputFilter[] {new InputFilter.LengthFilter(length)} : new InputFilter[0]);
    return this;
  }

  public SlimEditText withHint(String hint) {
    setHint(hint);
    return this;
  }

  /**
   * Focuses the input and raises the soft keyboard.
   */
  public SlimEditText getFocusAndShowSoftInput() {
    setFocusableInTouchMode(true);
    requestFocus();
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.showSoftInput(this, 0);
    }
    return this;
  }

  public SlimEditText focus() {
    return getFocusAndShowSoftInput();
  }

  public SlimEditText requestInputFocus() {
    return getFocusAndShowSoftInput();
  }

  /**
   * Lowers the soft keyboard; with clearFocus the input also gives up focus.
   */
  public SlimEditText hideSoftInput(Object unused, boolean clearFocus) {
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
    if (clearFocus) {
      clearFocus();
    }
    return this;
  }

  public SlimEditText setMarginTop(int margin) {
    viewHelper.layoutParams.topMargin = ViewStyler.dpToPx(viewHelper.context, margin);
    return this;
  }

  public SlimEditText setMarginStart(int margin) {
    viewHelper.layoutParams.setMarginStart(ViewStyler.dpToPx(viewHelper.context, margin));
    return this;
  }

  public SlimEditText setSize(int width, int height) {
    return viewHelper.setSize(width, height);
  }

  public SlimEditText matchParent() {
    return viewHelper.fillWidth();
  }

  @Override
  public void onAttachedToWindow() {
    viewHelper.applyAllStates();
    viewHelper.applyBackground(false);
    viewHelper.applyLayoutParams();
    super.onAttachedToWindow();
  }

  /**
   * A TextWatcher whose subclasses only react once the text has changed.
   */
  public abstract static class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public abstract void afterTextChanged(Editable s);
  }

  /**
   * Other names the screens use for SimpleTextWatcher.
   */
  public abstract static class TextWatcherAdapter extends SimpleTextWatcher {
  }

  public abstract static class TextChangeWatcher extends SimpleTextWatcher {
  }

  public abstract static class TextChangedListener extends SimpleTextWatcher {
  }

  public abstract static class TextChangeListener extends SimpleTextWatcher {
  }


  /** Redraws the field after its text or hint changed. */
  public SlimEditText refresh() {
    invalidate();
    return this;
  }

  /** A locked field takes no input. */
  public SlimEditText setLocked(boolean locked) {
    setEnabled(!locked);
    return this;
  }
}
