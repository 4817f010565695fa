/*
 * Turns a signed whole-day count into display text, either D-day notation or localized ordinal and
 * "days ago" strings chosen by type.
 */
package com.bellatia.calc.basic.engine;

import android.content.Context;

import com.bellatia.calc.basic.R;
import com.bellatia.libjee.utils.LocaleUtil;

public final class DdayLabel {
    /**
     * DdayRow.type 0 selects D-day notation. Any other value selects ordinal or "days ago" wording.
     */
    public static String getDdayLabel(final Context context, final int type, final int wholeDays) {
        String label;

        // For example, wholeDays 0 gives "D-DAY", 5 gives "D-5" and -3 gives "D+3".
        if (type == 0) {
            if (wholeDays == 0) {
                label = new StringBuilder().append(
                        "D").append("-DAY").toString();
            } else if (wholeDays > 0) {
                label = "D-" + wholeDays;
            } else {
                label = "D+" + Math.abs(wholeDays);
            }
        } else {
            // Zero and negative counts become an ordinal that starts at 1: wholeDays 0 gives ago 1
            // and wholeDays -2 gives ago 3.
            if (wholeDays <= 0) {
                int ago = Math.abs(wholeDays) + 1;
                // Type 1, 2 and 3 pick the st, nd and rd strings; any other value falls through to
                // the th wording.
                int resultType = NumberFormatter.getOrdinalType(ago);
                if (resultType == 1) {
                    label = context.getString(R.string.n_st_day, ago);
                } else if (resultType == 2) {
                    label = context.getString(R.string.n_nd_day, ago);
                } else if (resultType == 3) {
                    label = context.getString(R.string.n_rd_day, ago);
                } else {
                    // Dutch needs a different suffix from 20 on, so for example ago 21 is
                    // formatted directly as "21ste dag" and skips the resource string.
                    if (LocaleUtil.getLanguage().equals("nl")) {
                        if (ago >= 20) {
                            label = String.format("%dste dag", ago);
                        } else {
                            label = context.getString(R.string.n_th_day, ago);
                        }
                    } else {
                        label = context.getString(R.string.n_th_day, ago);
                    }
                }
            } else {
                // Positive counts use the singular resource only for exactly 1; 2 and above use
                // the plural one.
                if (wholeDays == 1) {
                    label = context.getString(R.string.n_day_ago, wholeDays);
                } else {
                    label = context.getString(R.string.n_days_ago, wholeDays);
                }
            }
        }

        return label;
    }

}
