/*
 * Deletes the D-day being edited once the user confirms. It works in order: the image file, the
 * D-day row, the widget links, then marking the fragment changed, reloading it and notifying its
 * listener. Cancel and dismiss do nothing.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.DdayTable;
import com.bellatia.calc.basic.db.DdayWidgetTable;
import com.bellatia.calc.basic.engine.DdayImagePaths;
import com.bellatia.libjee.ui.ConfirmCallback;
import com.bellatia.libjee.utils.FileUtils;

/**
 * Runs when the user confirms deleting the D-day being edited; removes its image file, its
 * table row and the widget rows showing it.
 */
final class DdayEditDeleteConfirmListener implements ConfirmCallback {
    final DdayEditFragment editFragment;

    DdayEditDeleteConfirmListener(DdayEditFragment ddayEditFragment) {
        this.editFragment = ddayEditFragment;
    }

    @Override
    public final void onConfirm() {
        // No D-day is loaded, so there is no id to delete.
        if (this.editFragment.mRow == null) {
            return;
        }
        // Runs while dday is still set, because the image path is built from its id.
        FileUtils.deleteFile(DdayImagePaths.getDdayImagePath(this.editFragment.mRow.id));
        // All three deletes use mRow.id, read from the fragment each time.
        DdayTable.getInstance(this.editFragment.mContext).delete(this.editFragment.mContext, this.editFragment.mRow.id);
        // Widget rows linked to this D-day are removed, so no widget keeps pointing at a deleted
        // id.
        DdayWidgetTable.getInstance(this.editFragment.mContext).deleteByDdayId(this.editFragment.mContext, this.editFragment.mRow.id);
        // Records that stored data changed, for the fragment to act on later.
        this.editFragment.mChanged = true;
        // Runs after the row is deleted, so a remaining D-day is loaded.
        this.editFragment.loadLastDday();
        // onDone is called last, after the reload, and only when a listener is set.
        if (this.editFragment.mListener != null) {
            this.editFragment.mListener.onDone();
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDismiss() {
    }
}
