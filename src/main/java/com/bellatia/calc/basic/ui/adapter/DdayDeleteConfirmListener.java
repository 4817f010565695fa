/*
 * Carries out a D-day deletion once the user confirms it: removes the D-day's image files, its
 * table row and any widget rows tied to its id, then tells the adapter's listener.
 */
package com.bellatia.calc.basic.ui.adapter;

import com.bellatia.calc.basic.db.DdayTable;
import com.bellatia.calc.basic.db.DdayWidgetTable;
import com.bellatia.calc.basic.engine.DdayImagePaths;
import com.bellatia.libjee.ui.ConfirmCallback;
import com.bellatia.libjee.utils.FileUtils;

import java.io.File;

final class DdayDeleteConfirmListener implements ConfirmCallback {

    final DdayListAdapter adapter;
    final DdayTable.DdayRow row;

    DdayDeleteConfirmListener(final DdayListAdapter adapter, final DdayTable.DdayRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    /**
     * All three deletions key on row.id, and onDeleted fires only after the data is gone and only
     * if a listener is set, so a reload there no longer sees the row.
     */
    @Override
    public void onConfirm() {
        // delete image files
        String rootDir = DdayImagePaths.getDdayImagePath(row.id);
        FileUtils.deleteFile(rootDir);
        // delete from DB
        DdayTable.getInstance(adapter.context).delete(adapter.context, row.id);
        DdayWidgetTable.getInstance(adapter.context).deleteByDdayId(adapter.context, row.id);

        if (adapter.listener != null)
            adapter.listener.onDeleted();
    }

    /**
     * Cancelling or dismissing the dialog deletes nothing.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
