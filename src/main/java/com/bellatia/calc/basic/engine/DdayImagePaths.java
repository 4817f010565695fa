/*
 * Builds file paths in the app's external Pictures directory. When getExternalFilesDir returns
 * null, as happens without external storage, it falls back to the internal files directory, and it
 * returns null if that is null too.
 */
package com.bellatia.calc.basic.engine;

import android.os.Environment;

import com.bellatia.calc.basic.utils.Application;

import java.io.File;

public final class DdayImagePaths {
    public static String getPicturesDir() {
        File picturesDir = Application.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (picturesDir == null) {
            picturesDir = Application.getContext().getFilesDir();
            if (picturesDir == null) {
                return null;
            }
        }
        return picturesDir.getAbsolutePath();
    }

    public static String getDdayImagePath(final int id) {
        File picturesDir = Application.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (picturesDir == null) {
            picturesDir = Application.getContext().getFilesDir();
            if (picturesDir == null) {
                return null;
            }
        }
        // For example, id 7 gives "<dir>/dday_7.jpg", with a separate file for each id.
        return picturesDir.getAbsolutePath() + "/dday_" + id + ".jpg";
    }
}
