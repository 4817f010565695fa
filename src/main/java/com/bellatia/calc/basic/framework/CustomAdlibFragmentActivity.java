/*
 * Same onDestroy step as CustomAdlibActivity, for FragmentActivity screens: the content root goes
 * to Application.recursiveRecycle, then super.onDestroy runs.
 */
package com.bellatia.calc.basic.framework;

import android.support.v4.app.FragmentActivity;

import com.bellatia.calc.basic.utils.Application;

public class CustomAdlibFragmentActivity extends FragmentActivity {
    @Override
    protected void onDestroy() {
        Application.recursiveRecycle(findViewById(android.R.id.content));
        super.onDestroy();
    }
}
