/*
 * Dismisses a view at once, without a gesture, by the rules of a SwipeDismissBehavior: the view is
 * moved a full width aside, made fully transparent, and reported to the behavior's listener when
 * one is set.
 */
package app.swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import command.ViewCommand;

public class SwipeDismissTouchHandler implements ViewCommand {

  public final SwipeDismissBehavior swipeBehavior;

  public SwipeDismissTouchHandler(SwipeDismissBehavior swipeBehavior) {
    this.swipeBehavior = swipeBehavior;
  }

  @Override
  public boolean dismiss(View child, ViewCommand.Arguments dismissCallback) {
    // When the behavior refuses the view, nothing changes and false is returned.
    if (swipeBehavior.canSwipeDismissView(child)) {
      boolean isRTL = (child.getLayoutDirection() == 1);
      int direction = swipeBehavior.swipeDirection;
      // The view moves left (negative width) for direction 0 in a right-to-left layout, or for
      // direction 1 in a left-to-right layout; every other case moves it right. Example: width
      // 300, direction 1, left-to-right gives an offset of -300.
      boolean swipeDirection = ((direction == 0) && isRTL) || ((direction == 1) && !isRTL);
      int distance = child.getWidth();
      if (swipeDirection) {
        distance = -distance;
      }
      child.offsetLeftAndRight(distance);
      child.setAlpha(0.0f);
      if (swipeBehavior.listener != null) {
        swipeBehavior.listener.onDismiss(child);
      }
      return true;
    }
    return false;
  }
}
