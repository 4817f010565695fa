package com.bellatia.calc.basic.ui.dday;

import android.os.Handler;
import android.os.Message;

import com.bellatia.calc.basic.logging.Logger;

/**
 * Waits until formulaEdit has a width before calling adjustSize.
 */
final class ControlSizeHandler extends Handler {
	final CalculatorFragment calculatorFragment;

	ControlSizeHandler(final CalculatorFragment calculatorFragment) {
		this.calculatorFragment = calculatorFragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == calculatorFragment.delayWhat) {
			// Gives up once state passes 3. Each retry adds 1, so starting from 0 there are at
			// most four retries, 10 ms apart.
			if (calculatorFragment.state > 3)
				return;

			// retry shortly while the view has not been laid out yet
			int textWidth = calculatorFragment.formulaEdit.getWidth();
			// A width of 0 means the view has not been laid out yet.
			if (textWidth == 0) {
				Logger.info("CalculatorFragment", "handleMessage, MSG_CHECK_CONTROL_SIZE");
				calculatorFragment.handler.sendEmptyMessageDelayed(calculatorFragment.delayWhat, 10);
				calculatorFragment.state += 1;
			} else {
				calculatorFragment.formulaEdit.adjustSize();
			}
		}
		super.handleMessage(msg);
	}
}
