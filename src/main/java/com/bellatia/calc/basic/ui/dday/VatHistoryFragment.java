/*
 * Shows the VAT history list from VatHistoryTable, or an empty message when the table has no rows.
 * refreshView ties the delete button, the list and the empty text to the table's row count and
 * reloads the adapter. VatHistoryListener handles the row actions. Clearing everything goes
 * through a confirm dialog whose VatHistoryClearListener deletes the rows and calls refreshView
 * again.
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
import com.bellatia.calc.basic.db.VatHistoryTable;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.adapter.VatHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class VatHistoryFragment extends Fragment implements View.OnClickListener {

    private Activity activity;
    /**
     * Package-private so that VatHistoryListener and VatHistoryClearListener can pass it to the
     * table. It is set in onCreateView.
     */
    Context context;

    private ListView historyList;
    private ImageButton deleteButton;
    private TextView emptyText;
    private VatHistoryAdapter adapter;

    public VatHistoryFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.info("VatHistoryFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    public Activity getHostActivity() {
        return this.activity != null ? this.activity : this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info("VatHistoryFragment", "onViewCreated");

        this.deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        this.historyList = (ListView) view.findViewById(R.id.history_listview);
        this.adapter = new VatHistoryAdapter(getHostActivity());
        this.adapter.setListener(new VatHistoryListener(this));
        this.historyList.setAdapter(this.adapter);
        this.emptyText = (TextView) view.findViewById(R.id.history_empty_textview);
        // These visibility lines are repeated in refreshView below, which also sets the delete
        // button.
        int count = VatHistoryTable.getInstance(this.context).getCount(this.context);
        this.historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        this.emptyText.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        refreshView();

        super.onViewCreated(view, savedInstanceState);
    }

    public void refreshView() {
        // Returns early before onViewCreated has bound the views. The delete button is not checked
        // here, but it is bound before the list in onViewCreated.
        if (this.historyList == null || this.emptyText == null) {
            return;
        }

        VatHistoryTable table = VatHistoryTable.getInstance(this.context);
        // A count of 0 hides the delete button and the list and shows the empty text; any positive
        // count does the reverse.
        int count = table.getCount(this.context);
        this.deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        this.historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        this.emptyText.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        this.adapter.updateList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_button:
                deleteAllHistory();
                break;
        }
    }

    /**
     * The confirm dialog opens only when rows exist; deletion happens in
     * VatHistoryClearListener.onConfirm.
     */
    void deleteAllHistory() {
        VatHistoryTable table = VatHistoryTable.getInstance(context);
        int count = table.getCount(context);
        if (count > 0) {
            // A new listener is built on each tap, holding this fragment and the table instance.
            DialogUtils.showConfirmDialog(getHostActivity(), new VatHistoryClearListener(this, table));
        }
    }
}
