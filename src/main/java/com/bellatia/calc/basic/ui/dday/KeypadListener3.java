package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.view.KeypadKey;
import com.bellatia.calc.basic.ui.view.KeypadListener;

final class KeypadListener3 implements KeypadListener {
  final HealthFragment calc;

  KeypadListener3(HealthFragment fragment) {
    this.calc = fragment;
  }

  @Override
  public final boolean onKeyPressed(KeypadKey key) {
    // CLEAR wipes every field only when the clear button state is 0; in any other state it falls
    // through and reaches the focused field like any other key.
    if(key == KeypadKey.CLEAR && this.calc.keypadView.getClearButtonState() == 0) {
      this.calc.clearAll();
      return true;
    } else if(key == KeypadKey.DEL && ((MainActivity) this.calc.activity).isRightDrawerOpen()) {
      return false;
    } else if(key == KeypadKey.RESULT) {
      this.calc.calculate();
      return true;
    } else {
      // Forward the key to whichever input field has focus
      if(this.calc.firstEditText.isFocused()) {
        this.calc.firstEditText.setKey(key, this.calc);
      }

      if(this.calc.secondEditText.isFocused()) {
        this.calc.secondEditText.setKey(key, this.calc);
      }

      if(this.calc.thirdEditText.isFocused()) {
        this.calc.thirdEditText.setKey(key, this.calc);
      }

      if(this.calc.fourthEditText.isFocused()) {
        this.calc.fourthEditText.setKey(key, this.calc);
      }

      if(this.calc.fifthEditText.isFocused()) {
        this.calc.fifthEditText.setKey(key, this.calc);
      }

      if(this.calc.sixthEditText.isFocused()) {
        this.calc.sixthEditText.setKey(key, this.calc);
      }

      if(this.calc.seventhEditText.isFocused()) {
        this.calc.seventhEditText.setKey(key, this.calc);
      }

      if(this.calc.eighthEditText.isFocused()) {
        this.calc.eighthEditText.setKey(key, this.calc);
      }

      // A refresh is scheduled after every forwarded key, even when no field has focus.
      this.calc.scheduleRefresh();
      return true;
    }
  }
}
