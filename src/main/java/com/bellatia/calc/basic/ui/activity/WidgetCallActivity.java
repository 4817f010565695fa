/*
 * Acts only as a pass-through launch target and shows nothing of its own.
 */
package com.bellatia.calc.basic.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by a tap on the D-day widget: opens MainActivity with the widget's extra, then closes.
 */
public class WidgetCallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, MainActivity.class);
        // Copies only the run_from_widget string extra; if it is absent, null is put, and
        // MainActivity sees no value.
        intent.putExtra("run_from_widget", getIntent().getStringExtra("run_from_widget"));
        startActivity(intent);
        // Finishing right away keeps this activity from remaining in the back stack under
        // MainActivity.
        finish();
    }
}
