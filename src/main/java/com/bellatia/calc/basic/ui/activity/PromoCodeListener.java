/*
 * Every entered code, including an empty one, gets the same short invalid-code toast; the text is
 * never compared with anything, and no preference is touched.
 */
package com.bellatia.calc.basic.ui.activity;

import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.libjee.ui.TextInputListener;

/**
 * Receives the promo code typed on the info screen. No code is valid here: it says so and changes nothing.
 */
final class PromoCodeListener implements TextInputListener {
    final InfoActivity activity;

    PromoCodeListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextEntered(String code) {
        Toast.makeText(activity, R.string.msg_invalid_promo_code, Toast.LENGTH_SHORT).show();
    }
}
