/*
 * Routes key presses from the health screen's keypad into the HealthFragment it holds. Keys that
 * act on the whole form are handled first: CLEAR may reset every input, DEL is declined while the
 * host's right drawer is open, and RESULT calculates and saves. Any other key is passed to each
 * focused input through setKey, and then a refresh is scheduled.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.view.KeypadKey;
import com.bellatia.calc.basic.ui.view.KeypadListener;

final class HealthKeypadListener implements KeypadListener {
  /**
   * This fragment supplies the keypad, host activity and eight inputs that are read on each press.
   */
  final HealthFragment calc;

  HealthKeypadListener(HealthFragment fragment) {
    this.calc = fragment;
  }

  @Override
  public final boolean onKeyPressed(KeypadKey key) {
    // CLEAR wipes every field only when the clear button state is 0; in any other state it falls
    // through and reaches the focused field like any other key.
    if(key == KeypadKey.CLEAR && this.calc.keypadView.getClearState() == 0) {
      HealthFragment.resetEdits(this.calc);
      return true;
    } else if(key == KeypadKey.DEL && ((MainActivity) this.calc.activity).isRightDrawerOpen()) {
      // Returning false reports DEL as not consumed. The cast requires the host activity to be a
      // MainActivity.
      return false;
    } else if(key == KeypadKey.RESULT) {
      HealthFragment.calculateAndSave(this.calc);
      return true;
    } else {
      // Forward the key to whichever input field has focus
      if(this.calc.ageEdit.isFocused()) {
        this.calc.ageEdit.setKey(key, this.calc);
      }

      if(this.calc.heightCmEdit.isFocused()) {
        this.calc.heightCmEdit.setKey(key, this.calc);
      }

      if(this.calc.heightFtEdit.isFocused()) {
        this.calc.heightFtEdit.setKey(key, this.calc);
      }

      if(this.calc.heightInEdit.isFocused()) {
        this.calc.heightInEdit.setKey(key, this.calc);
      }

      if(this.calc.weightEdit.isFocused()) {
        this.calc.weightEdit.setKey(key, this.calc);
      }

      if(this.calc.waistEdit.isFocused()) {
        this.calc.waistEdit.setKey(key, this.calc);
      }

      if(this.calc.neckEdit.isFocused()) {
        this.calc.neckEdit.setKey(key, this.calc);
      }

      if(this.calc.hipEdit.isFocused()) {
        this.calc.hipEdit.setKey(key, this.calc);
      }

      // A refresh is scheduled after every forwarded key, even when no field has focus.
      this.calc.scheduleRefresh();
      // Forwarded keys always report true, whether or not a field took them.
      return true;
    }
  }
}
