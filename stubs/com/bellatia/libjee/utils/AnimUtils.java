// Stands in for the maker's helper library com.bellatia.libjee (animations), rewritten from its callers.
package com.bellatia.libjee.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public final class AnimUtils {
    /** A short pop from scale from to scale to, centred on the view. */
    public static Animation getScaleAnimation(float from, float to) {
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        return animation;
    }
}
