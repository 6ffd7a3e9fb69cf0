/*
 * Shows a view as a modal popup inside a full-screen overlay container laid over the Activity's
 * content view. showPopup attaches the overlay when needed, placed by displayMode, then shows it
 * with an optional slide animation. hidePopup hides the keyboard, animates out or hides the
 * overlay, and calls dismissListener; dismiss removes the overlay from its parent. Back and Escape
 * are consumed: a press first closes an open soft keyboard, and only a later press hides the
 * dialog when dismissOnCancel is set. focusInput sends focus to the deepest focused EditText, or
 * else to the dialog itself.
 */
package widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.ui.builders.ViewStyler;
import app.click.ScreenClickListener;
import tasks.DelayedRunnable;

import com.obvanex.carpool.common.widget.base.SlimC;
import com.obvanex.carpool.common.widget.base.SlimV;

public class SlimDialog extends SlimV implements DialogInterface, View.OnFocusChangeListener {
  /**
   * Overlay that holds this dialog; it starts hidden, and attach adds it to parentView.
   */
  public final SlimC container;
  public ViewGroup parentView;
  /**
   * Read by attach only on the first show, so changing it once the dialog is attached has no
   * effect.
   */
  public int displayMode = 0;
  /**
   * When false, the back key, cancel and handleBack all leave the dialog shown.
   */
  public boolean dismissOnCancel = true;
  public OnDismissListener dismissListener;
  public Animation showAnimation;
  public Animation hideAnimation;
  public boolean editFocused = false;
  /**
   * When set, focusInput turns off touch-mode focus for the dialog and moves no focus.
   */
  public boolean focusLocked = false;
  public final InputMethodManager inputMethodManager;
  /**
   * Set by focusInput; a back press first tries to close this field's keyboard.
   */
  public EditText focusedEditText;

  public static final int DEFAULT_MODE = 0;


  public interface OnDismissListener {
    void onDismissed(SlimDialog popup);
  }

  public SlimDialog(Context context, AttributeSet attr) {
    super(context, attr);
    SlimC overlay = new SlimC(context, null)
        .matchParent()
        .background(Color.parseColor("#66000000"))
        .builder
        .setZIndex(999)
        .hide();
    ViewStyler style = overlay.builder;
    ScreenClickListener listener = new ScreenClickListener(this);
    style.view.setOnClickListener(listener);
    container = (SlimC) style.view;
    // In the layout editor a centered SlimV serves as the parent, and in an Activity its content
    // view does; attach and hidePopup need an Activity context.
    if (isInEditMode()) {
      parentView = new SlimV(context, null).setCenterHorizontal();
    }
    if (context instanceof Activity) {
      parentView = ((Activity)context).findViewById(android.R.id.content);
    }
    // Lets the dialog itself hold focus, so back and escape key events reach it when no field has
    // focus.
    setFocusableInTouchMode(true);
    setSpacing();
    inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  public final void attach() {
    // After dismiss removed the overlay, showing again puts it back with this dialog in it.
    if (container.getParent() == null && this.getParent() == container) {
      parentView.addView(container);
      return;
    }
    // Runs only on the first show, while the container is still empty and the dialog has no
    // parent.
    if(container.getChildAt(0) == null && this.getParent() == null){
      // Calls super because this class's own setBorderless hides the popup.
      super.setBorderless();
      // 1: anchored at the bottom with slide animations, 2: placed inside the container, else centered
      switch (displayMode) {
        case 1:
          container.builder.gravity = Gravity.BOTTOM;
          parentView.addView((SlimC) container.builder.view);
          container.builder.addChild(this, Gravity.BOTTOM);
          //slideup slidedown
          if (hideAnimation == null) {
            // Moves the dialog down by a full screen height over 300 ms; both animations are
            // created once and then kept.
            hideAnimation = new TranslateAnimation(0,0,0,ViewStyler.screenHeight(getContext()));
            hideAnimation.setDuration(300);
            hideAnimation.setAnimationListener(new HideAnimationListener(this));
          }
          if (showAnimation == null) {
            showAnimation = new TranslateAnimation(0,0, ViewStyler.screenHeight(getContext()),0);
            showAnimation.setDuration(300);
            showAnimation.setAnimationListener(new ShowAnimationListener(this));
          }
          break;
        case 2:
          parentView.addView(container);
          container.builder.group.addView(this);
          break;
        default:
          container.builder.gravity = Gravity.CENTER;
          parentView.addView((SlimC) container.builder.view);
          container.builder.addChild(this, Gravity.CENTER);
          break;
      }
    }
  }

  public void handleBack(){
    if(focusedEditText != null){
      boolean closeKeyBoard = inputMethodManager.hideSoftInputFromWindow(focusedEditText.getWindowToken(),0);
      if(closeKeyBoard){ //关闭键盘不dismiss
        return;
      }
    }
    if(dismissOnCancel) {
      hidePopup();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, final KeyEvent event) {
    // Down events for back and escape start tracking and are consumed, so onKeyUp later sees
    // escape as tracked.
    return (keyCode == KeyEvent.KEYCODE_ESCAPE
        || keyCode == KeyEvent.KEYCODE_BACK) ?
        startDispatchKeyEvent(event)
        : super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(final int keyCode, final KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK
        || (keyCode == KeyEvent.KEYCODE_ESCAPE && event.isTracking() && !event.isCanceled())) {
      handleBack();
    } else {
      return super.onKeyUp(keyCode, event);
    }
    return true;
  }

  private boolean startDispatchKeyEvent(final KeyEvent event) {
    event.startTracking();
    return true;
  }

  @Override
  public void cancel() {
    // Unlike handleBack, closing the keyboard here does not stop the dialog from hiding.
    if(focusedEditText != null){
      inputMethodManager.hideSoftInputFromWindow(focusedEditText.getWindowToken(),0);
    }
    if(dismissOnCancel) {
      hidePopup();
    }
  }

  @Override
  public void dismiss() {
    try {
      // Takes the overlay, with the dialog in it, off the screen without calling dismissListener.
      parentView.removeView(container);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Gives callers the base wrapContent sizing, since this class's own wrapContent shows the popup.
   */
  public static SlimV wrapContentOf(SlimDialog dialog) {
    return dialog.superWrapContent();
  }

  private SlimV superWrapContent(){
    return super.wrapContent();
  }

  @Override
  public SlimV wrapContent() {
    return this.showPopup();
  }

  public SlimDialog hidePopup(){
    // Assumes an Activity context; the cast throws otherwise.
    Activity activity = (Activity)getContext();
    if(activity.getCurrentFocus() != null){
      if(activity.getCurrentFocus().getWindowToken() != null) {
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
      }
    }
    if(hideAnimation != null){
      startAnimation(hideAnimation);
    }
    else{
      container.hide();
    }
    // The listener runs right away, before any hide animation has played.
    if(dismissListener != null){
      dismissListener.onDismissed(this);
    }
    return this;
  }

  public SlimDialog showPopup(){

    attach();
    container.show();
    if(showAnimation != null){
      startAnimation(showAnimation);
    }
    else{
      // Calls super to avoid recursion, since this class's wrapContent calls showPopup.
      super.wrapContent();
      Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(new DelayedRunnable(this), 300);
    }
    return this;
  }

  public final void focusInput(){
    if(focusLocked) {
      setFocusableInTouchMode(false);
      return;
    }
    View focused = getFocusedChild();
    // Follows the chain of focused children down to the focused leaf view.
    while(focused instanceof ViewGroup){
      focused = ((ViewGroup) focused).getFocusedChild();
    }
    if(focused instanceof EditText){
      // Remembers the field so that back closes its keyboard before hiding the dialog.
      focusedEditText = (EditText) focused;
      ((EditText) focused).setOnKeyListener(new EditTextKeyListener(this));
      inputMethodManager.showSoftInput(focused, 0);
      editFocused = true;
      return;
    }
    // With no focused field, the dialog takes focus itself so key events reach it.
    this.requestFocus();
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Pulls focus back whenever it is lost while the dialog is on screen.
    if(!hasFocus && isShown()){
      requestFocus();
    }
  }

  @Override
  public SlimV setBorderless() {
    this.hidePopup();
    return this;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (isInEditMode()) return;
    ViewParent parent = getParent();
    // When declared inside an ordinary layout, the dialog moves itself out on measure; if the
    // container is still empty, attach then takes its first-show path.
    if(parent instanceof ViewGroup && !(parent instanceof SlimC)){
      ((ViewGroup) parent).removeView(this);
      attach();
    }
  }


  /** Same as showPopup. */
  public SlimDialog showDialog() {
    return showPopup();
  }

  /** Same as hidePopup. */
  public SlimDialog hideDialog() {
    return hidePopup();
  }

  public SlimDialog open() {
    return showPopup();
  }

  public SlimDialog show2() {
    return showPopup();
  }

  public SlimV display() {
    return showPopup();
  }

  /**
   * A dialog shows as a popup: attached over the screen, then shown.
   */
  @Override
  public SlimDialog show() {
    return showPopup();
  }

  public SlimDialog close() {
    return hidePopup();
  }

  public SlimDialog dismissPopup() {
    return hidePopup();
  }

  /**
   * The default close of the dialog's close control; subclasses may redirect it.
   */
  public void onClose() {
    hidePopup();
  }

  /**
   * Replaces the dialog's children with the given content.
   */
  public SlimDialog setContent(View content) {
    // Drops the old children before adding the new content.
    removeAllViews();
    addChild(content);
    return this;
  }

  public SlimDialog clearContent() {
    removeAllViews();
    return this;
  }
}
