// Stands in for the maker's helper library com.bellatia.libjee (app storage paths), rewritten from its callers.
package com.bellatia.libjee.utils;

import android.content.Context;

import java.io.File;

public class StorageHelper {
    private final Context context;

    public StorageHelper(Context context) {
        this.context = context;
    }

    /** The app's external files directory, or its internal one when there is no external storage. */
    public String getRootPath() {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public String getFilePath(String relativePath) {
        return getRootPath() + relativePath;
    }
}
