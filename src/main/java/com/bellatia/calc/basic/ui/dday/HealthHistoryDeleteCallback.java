/*
 * Confirm handler for clearing the health history; the fragment and table are fixed at
 * construction, and confirming deletes every row using the fragment's appContext.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.HealthHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

/**
 * Only a positive answer deletes. Negative and cancel leave the records untouched.
 */
final class HealthHistoryDeleteCallback implements ConfirmCallback {
  final HealthHistoryFragment fragment;
  final HealthHistoryTable table;

  HealthHistoryDeleteCallback(HealthHistoryFragment fragment, HealthHistoryTable table) {
    this.fragment = fragment;
    this.table = table;
  }

  @Override
  public final void onConfirm() {
    // Deleting before the refresh lets the recount see the emptied table.
    this.table.deleteAll(this.fragment.appContext);
    // The recount hides the list and the delete button once the table is empty.
    this.fragment.refreshList();
  }

  @Override
  public final void onCancel() {
  }

  @Override
  public final void onDismiss() {
  }
}
