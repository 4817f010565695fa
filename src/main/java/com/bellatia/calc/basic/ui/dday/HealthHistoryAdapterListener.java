/*
 * Bridges the health history adapter's row callbacks to HealthHistoryFragment and MainActivity. A
 * row can send its record id to the calculator, delete one record and refresh the list, or ask the
 * fragment to confirm deleting everything.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.HealthHistoryTable;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.adapter.HealthHistoryListener;

/**
 * Passes row actions from the history adapter back to the fragment.
 */
final class HealthHistoryAdapterListener implements HealthHistoryListener {
  final HealthHistoryFragment fragment;

  HealthHistoryAdapterListener(HealthHistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onSendToCalc(int id) {
    MainActivity activity;
    // If the fragment has no host activity, nothing is sent and the content is not shown.
    if((activity = (MainActivity) this.fragment.getHostActivity()) == null) {
    } else {
      // The id is passed on before showContent, so the content appears with the value already
      // sent.
      activity.sendHealthValue(id);
      activity.showContent();
    }
  }

  @Override
  public final void onDelete(int id) {
    // The table instance is fetched and written with the fragment's appContext, and the row is
    // removed by its id.
    HealthHistoryTable.getInstance(this.fragment.appContext).delete(this.fragment.appContext, id);
    // The refresh recounts, so deleting the last record switches to the empty view.
    this.fragment.refreshList();
  }

  @Override
  public final void onDeleteAll() {
    // Nothing is deleted here. The fragment's confirmation step handles that.
    this.fragment.confirmDeleteAll();
  }
}
