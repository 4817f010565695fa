/*
 * Passes the activity's content root view to Application.recursiveRecycle in onDestroy, before the
 * superclass teardown runs.
 */
package com.bellatia.calc.basic.framework;

import android.app.Activity;

import com.bellatia.calc.basic.utils.Application;

public class CustomAdlibActivity extends Activity {
    @Override
    protected void onDestroy() {
        Application.recursiveRecycle(findViewById(android.R.id.content));
        super.onDestroy();
    }
}
