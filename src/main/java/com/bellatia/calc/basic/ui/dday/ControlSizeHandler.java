/*
 * Waits for the fragment's formula field to be laid out, then resizes its text, polling by sending
 * the same delayed message again through the fragment's handler.
 */
package com.bellatia.calc.basic.ui.dday;

import android.os.Handler;
import android.os.Message;

import com.bellatia.calc.basic.logging.Logger;

final class ControlSizeHandler extends Handler {
	final CalculatorFragment calculatorFragment;

	ControlSizeHandler(final CalculatorFragment calculatorFragment) {
		this.calculatorFragment = calculatorFragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == calculatorFragment.mDelayWhat) {
			if (calculatorFragment.mState > 3)
				return;

			// retry shortly while the view has not been laid out yet
			int textWidth = calculatorFragment.mFormulaEdit.getWidth();
			// Each zero-width poll bumps mState, so starting from mState 0 there are four re-sends
			// 10 ms apart before the check above gives up.
			if (textWidth == 0) {
				Logger.info("CalculatorFragment", "handleMessage, MSG_CHECK_CONTROL_SIZE");
				calculatorFragment.mHandler.sendEmptyMessageDelayed(calculatorFragment.mDelayWhat, 10);
				calculatorFragment.mState += 1;
			} else {
				calculatorFragment.mFormulaEdit.resizeText();
			}
		}
		super.handleMessage(msg);
	}
}
