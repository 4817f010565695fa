/*
 * Pixel sizes for one to four density-independent pixels, each converted once by AppUtils.dpToPx
 * when the class loads.
 */
package com.bellatia.calc.basic.utils;

import com.bellatia.libjee.utils.AppUtils;
import com.bellatia.libjee.utils.BaseDimens;

public final class Dimens extends BaseDimens {
    public static final float dp1 = AppUtils.dpToPx(1.0F);
    public static final float dp2 = AppUtils.dpToPx(2.0F);
    public static final float dp3 = AppUtils.dpToPx(3.0F);
    public static final float dp4 = AppUtils.dpToPx(4.0F);
}
