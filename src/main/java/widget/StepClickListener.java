/*
 * Applies a click on a NumberStepper button: the plus button adds one and any other view subtracts
 * one, each kept within minValue..maxValue inclusive. Only a real change updates the text and
 * calls the listener with the old and new values.
 */
package widget;

import android.view.View;

public class StepClickListener implements View.OnClickListener {
  public final NumberStepper stepper;

  @Override
  public void onClick(View view) {
    int temp = stepper.value;
    if(view == stepper.plusButton){
      int next = temp + 1;
      // At value 9 with maxValue 9, next is 10, so the click changes nothing.
      if(next <= stepper.maxValue){
        stepper.value = (next);
      }
    }
    else{
      int next = temp - 1;
      if(next >= stepper.minValue) {
        stepper.value = next;
      }
    }
    if(temp != stepper.value){
      stepper.updateText();
    }
    if(stepper.listener != null && stepper.value != temp){
      stepper.listener.onValueChanged(stepper, temp, stepper.value);
    }

  }

  public StepClickListener(NumberStepper stepper) {
    this.stepper = stepper;
  }
}
