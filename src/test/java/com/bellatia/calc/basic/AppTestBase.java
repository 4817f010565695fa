/*
 * Base class for Robolectric UI tests. start sets the static app name, builds and resumes
 * MainActivity, and keeps the controller and activity in fields that every helper reads, so start
 * must run before view, text or click. Helpers that act on the UI run the main looper afterwards,
 * so work posted by the action is done before a subclass asserts.
 */
package com.bellatia.calc.basic;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.utils.Application;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts MainActivity as the app of a given calculator and drives its views as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Starts the app as com.bellatia.calc.NAME would (Application.appName is what the package name gives). */
    protected MainActivity start(String appName) {
        // The field is static and set before the activity is built, so the activity created next
        // sees it; it keeps that value for later tests in the same process until start overwrites
        // it.
        Application.appName = appName;
        // setup drives the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected void idle() {
        // Runs only the tasks already due on the main looper; delayed tasks wait until a caller
        // advances the clock with idleFor.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The cast is unchecked, so a view of another class fails with ClassCastException where the
     * caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    /** Clicks each view in turn, letting the main looper run after each. */
    protected void click(int... ids) {
        for (int id : ids) {
            view(id).performClick();
            idle();
        }
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The dialog shown last, or null. */
    protected Dialog dialog() {
        idle();
        // Idling first lets a dialog posted by the previous action be shown before the latest one
        // is looked up.
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button (AlertDialog.BUTTON_POSITIVE ...) of the dialog shown last. */
    protected void dialogButton(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        idle();
    }

    protected Intent startedActivity() {
        // Each call takes the next recorded intent off the queue and returns null when no activity
        // was started.
        return shadowOf(activity).getNextStartedActivity();
    }
}
