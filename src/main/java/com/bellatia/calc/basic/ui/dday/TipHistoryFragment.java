/*
 * Shows saved tip calculations in a list inside MainActivity's right drawer, with an empty-state
 * text and a delete-all button. Rows come from TipHistoryTable through TipHistoryAdapter, and row
 * actions go to TipHistoryActionListener. refreshViews reads the row count again to switch
 * visibility and reloads the adapter; it is called after inserts and deletes. Clearing all rows
 * goes through a confirmation dialog handled by TipHistoryClearListener.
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
import com.bellatia.calc.basic.db.TipHistoryTable;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.adapter.TipHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class TipHistoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Application context set in onCreateView; TipHistoryActionListener also uses it for deletes.
     */
    Context context;

    private ListView listView;
    private TipHistoryAdapter adapter;
    private ImageButton deleteButton;
    private TextView emptyTextView;

    /**
     * Stored in onAttach; getHostActivity prefers it over getActivity().
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        Logger.info("TipHistoryFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Public so the action listener can reach MainActivity.
     */
    public Activity getHostActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Logger.info("TipHistoryFragment", "onViewCreated");

        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.history_listview);
        adapter = new TipHistoryAdapter(getHostActivity());
        adapter.setListener(new TipHistoryActionListener(this));
        listView.setAdapter(adapter);

        emptyTextView = (TextView) view.findViewById(R.id.history_empty_textview);
        // Sets the starting visibility from the row count. refreshViews below does the same and
        // also switches the delete button.
        int count = TipHistoryTable.getInstance(context).getCount(context);
        listView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        refreshViews();

        super.onViewCreated(view, savedInstanceState);
    }

    public void refreshViews() {
        // Returns quietly until onViewCreated has found the views, because TipFragment can call
        // this before the drawer's view exists.
        if (listView == null || emptyTextView == null)
            return;

        int count = TipHistoryTable.getInstance(context).getCount(context);
        deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        listView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        adapter.updateList();
    }

    /**
     * The confirmation appears only when at least one row exists, and TipHistoryClearListener
     * receives the table to clear.
     */
    void confirmClearHistory() {
        TipHistoryTable table = TipHistoryTable.getInstance(context);
        if (table.getCount(context) > 0)
            DialogUtils.showConfirmDialog(getHostActivity(), new TipHistoryClearListener(this, table));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.delete_button:
            confirmClearHistory();
            break;
        default:
            break;
        }
    }
}
