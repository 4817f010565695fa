/*
 * Shows a fixed layout whose background image is tinted with the user's saved background color
 * when AppUtils.colorFilterEnabled is set, and closes when the back button area is tapped.
 */
package com.bellatia.calc.basic.ui.activity;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.libjee.utils.AppUtils;

/**
 * Thanks the people who helped with the app (translators and testers).
 */
public class WhoHelpUsActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_who_help_us);

        ImageView bgImageView = (ImageView) findViewById(R.id.calc_bg_imageview);
        if (AppUtils.colorFilterEnabled) {
            // OVERLAY blends the stored color over the image; with the filter flag off, the image
            // keeps its own colors.
            bgImageView.setColorFilter(CalcPrefs.getBgColor(getApplicationContext()), PorterDuff.Mode.OVERLAY);
        }

        findViewById(R.id.back_button_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The activity is registered as the click listener only for back_button_layout, so any
        // other id does nothing.
        if (v.getId() == R.id.back_button_layout) {
            finish();
        }
    }
}
