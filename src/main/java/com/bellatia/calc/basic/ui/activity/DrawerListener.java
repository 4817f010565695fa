/*
 * Filters DrawerLayout callbacks for MainActivity. Slide, open and close events reach the
 * fragment's rightDrawerListener only when they concern activity.rightDrawer, so left-drawer
 * movement is not passed on.
 */
package com.bellatia.calc.basic.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * MainActivity's drawer listener: passes the right drawer's events on to the content fragment's listener.
 */
final class DrawerListener implements DrawerLayout.DrawerListener {
    final MainActivity activity;

    DrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The listener is read from the activity on every event, so replacing or clearing it there
        // takes effect at once; when it is null, nothing is notified.
        if (drawerView == activity.rightDrawer && activity.rightDrawerListener != null)
            activity.rightDrawerListener.onDrawerSlide(drawerView, slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if (drawerView == activity.rightDrawer && activity.rightDrawerListener != null)
            activity.rightDrawerListener.onDrawerOpened(drawerView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (drawerView == activity.rightDrawer && activity.rightDrawerListener != null)
            activity.rightDrawerListener.onDrawerClosed(drawerView);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // State changes carry no view, so they are forwarded whichever drawer caused them.
        if (activity.rightDrawerListener != null)
            activity.rightDrawerListener.onDrawerStateChanged(newState);
    }
}
