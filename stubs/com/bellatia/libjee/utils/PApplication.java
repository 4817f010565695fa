// Stands in for the maker's helper library com.bellatia.libjee (base Application), rewritten from its callers.
package com.bellatia.libjee.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/** Keeps the application in a static field for the helpers that take no Context. */
public class PApplication extends Application {
    private static PApplication instance;

    /** Colour for the OVERLAY colour filter on background pictures. */
    public static int bgOverlayColor = 0x40000000;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static PApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /** Drops drawables and child views of a view tree that is going away. */
    public static void recursiveRecycle(View view) {
        if (view == null)
            return;
        Drawable background = view.getBackground();
        if (background != null)
            background.setCallback(null);
        if (view instanceof ImageView)
            ((ImageView) view).setImageDrawable(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                recursiveRecycle(group.getChildAt(i));
            if (!(view instanceof AdapterView))
                group.removeAllViews();
        }
    }
}
