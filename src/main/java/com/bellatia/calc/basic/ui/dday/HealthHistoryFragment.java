/*
 * Shows stored health history in a list, using the HealthHistoryTable row count to switch between
 * the list and an empty-state text and to hide the delete button when nothing is stored.
 * onCreateView captures the application context that every later table query uses, so it must run
 * before onViewCreated and refreshList. The delete button opens a confirmation dialog whose
 * callback receives this fragment and the table.
 */
package com.bellatia.calc.basic.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.HealthHistoryTable;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.adapter.HealthHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class HealthHistoryFragment extends Fragment implements View.OnClickListener {
  private Activity activity;
  Context appContext;
  private ImageButton deleteButton;
  private ListView historyList;
  private HealthHistoryAdapter adapter;
  private TextView emptyView;

  @Override
  public final void onAttach(Activity attachedActivity) {
    Logger.info("HealthHistoryFragment", "onAttach");
    this.activity = attachedActivity;
    super.onAttach(attachedActivity);
  }

  /**
   * Returns the activity saved in onAttach, or getActivity() if none was saved.
   */
  public final Activity getHostActivity() {
    return this.activity != null?this.activity:this.getActivity();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.appContext = this.getHostActivity().getApplicationContext();
    return inflater.inflate(R.layout.fragment_calc_history, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    Logger.info("HealthHistoryFragment", "onViewCreated");
    this.deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
    this.deleteButton.setOnClickListener(this);
    this.historyList = (ListView) view.findViewById(R.id.history_listview);
    this.adapter = new HealthHistoryAdapter(this.getHostActivity());
    this.adapter.setListener(new HealthHistoryAdapterListener(this));
    this.historyList.setAdapter(this.adapter);
    this.emptyView = (TextView) view.findViewById(R.id.history_empty_textview);
    int count = HealthHistoryTable.getInstance(this.appContext).getCount(this.appContext);
    // These visibility settings are repeated by refreshList below, which also sets the delete
    // button and loads the adapter's rows.
    this.historyList.setVisibility(count > 0?View.VISIBLE:View.GONE);
    this.emptyView.setVisibility(count > 0?View.GONE:View.VISIBLE);
    this.refreshList();
    super.onViewCreated(view, savedInstanceState);
  }

  public final void refreshList() {
    // Does nothing until onViewCreated has assigned the views; deleteButton is assigned there
    // before historyList, so it is set whenever this check passes.
    if(this.historyList != null && this.emptyView != null) {
      int count = HealthHistoryTable.getInstance(this.appContext).getCount(this.appContext);
      this.deleteButton.setVisibility(count > 0?View.VISIBLE:View.GONE);
      this.historyList.setVisibility(count > 0?View.VISIBLE:View.GONE);
      this.emptyView.setVisibility(count > 0?View.GONE:View.VISIBLE);
      this.adapter.updateList();
    }
  }

  @Override
  public final void onClick(View view) {
    // Only the delete button is handled; clicks from any other view registered with this listener
    // are ignored.
    if(view.getId() == R.id.delete_button) {
      this.confirmDeleteAll();
    }

  }

  final void confirmDeleteAll() {
    HealthHistoryTable table = HealthHistoryTable.getInstance(this.appContext);
    // With zero rows no dialog is shown.
    if(table.getCount(this.appContext) > 0) {
      DialogUtils.showConfirmDialog(this.getHostActivity(), new HealthHistoryDeleteCallback(this, table));
    }

  }
}
