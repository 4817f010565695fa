package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.DdayTable;
import com.bellatia.calc.basic.engine.DdayImagePaths;
import com.bellatia.libjee.ui.ConfirmDialogListener;
import com.bellatia.libjee.utils.FileUtils;

/**
 * Runs when the user confirms deleting the D-day being edited; removes its image file and its
 * table row.
 */
final class DeleteConfirmListener3 implements ConfirmDialogListener {
    final DdayEditFragment editFragment;

    DeleteConfirmListener3(DdayEditFragment ddayEditFragment) {
        this.editFragment = ddayEditFragment;
    }

    @Override
    public final void onConfirm() {
        // No D-day is loaded, so there is no id to delete.
        if (this.editFragment.dday == null) {
            return;
        }
        // Runs while dday is still set, because the image path is built from its id.
        FileUtils.deleteFile(DdayImagePaths.getDdayImagePath(this.editFragment.dday.id));
        DdayTable.getInstance(this.editFragment.context).delete(this.editFragment.context, this.editFragment.dday.id);
        DdayEditFragment.onDdayDeleted(this.editFragment);
        // Runs after the row is deleted, so a remaining D-day is loaded.
        this.editFragment.loadLastDday();
        if (this.editFragment.listener != null) {
            this.editFragment.listener.onDone();
        }
    }

    @Override
    public final void onDecline() {
    }

    @Override
    public final void onCancel() {
    }
}
