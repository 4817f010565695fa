/*
 * Lists saved discount calculations with a delete-all button and an empty-state label, backed by
 * DiscountHistoryTable. onAttach keeps the host Activity, and onCreateView takes its application
 * context for all table lookups. onViewCreated binds the button, the label, and an adapter whose
 * listener is a DiscountHistoryCallback. refreshVisibility recomputes the row count to switch the
 * views and reload the adapter; both callbacks call it after deleting. confirmClear shows a dialog
 * whose DiscountClearCallback performs the clear.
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
import com.bellatia.calc.basic.db.DiscountHistoryTable;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.adapter.DiscountHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class DiscountHistoryFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "DiscountHistoryFragment";

    /**
     * Package-private because DiscountClearCallback and DiscountHistoryCallback read it for their
     * table calls; null until onCreateView runs.
     */
    Context context;
    private Activity activity;

    private ListView listView;
    private ImageButton deleteButton;
    private DiscountHistoryAdapter adapter;
    private TextView emptyView;

    @Override
    public void onAttach(Activity activity) {
        Logger.info(TAG, "onAttach");

        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Returns the Activity stored in onAttach, otherwise whatever getActivity gives, which is null
     * while the fragment is detached.
     */
    public Activity getHostActivity() {
        if (activity != null) {
            return activity;
        } else {
            return getActivity();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getHostActivity().getApplicationContext();

        // Inflates the same fragment_calc_history layout as the calc history screen, so the view
        // ids looked up below come from it.
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info(TAG, "onViewCreated");

        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.history_listview);

        adapter = new DiscountHistoryAdapter(getHostActivity());
        adapter.setListener(new DiscountHistoryCallback(this));
        listView.setAdapter(adapter);

        emptyView = (TextView) view.findViewById(R.id.history_empty_textview);

        final DiscountHistoryTable table = DiscountHistoryTable.getInstance(context);
        int count = table.getCount(context);
        listView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        // Runs the count check again so the delete button is also set and the adapter loads its
        // rows.
        refreshVisibility();

        super.onViewCreated(view, savedInstanceState);
    }

    public void refreshVisibility() {
        // The views are null before onViewCreated, so calls arriving earlier are ignored.
        if (listView == null || emptyView == null)
            return;
        final DiscountHistoryTable table = DiscountHistoryTable.getInstance(context);
        int count = table.getCount(context);

        // For example, a count of 2 shows the button and list and hides the label, while 0 does
        // the reverse.
        deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        listView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        adapter.updateList();
    }

    @Override
    public void onClick(View view) {
        // Any id other than delete_button is ignored.
        switch (view.getId()) {
            case R.id.delete_button:
                confirmClear();
                break;
        }
    }

    void confirmClear() {
        final DiscountHistoryTable table = DiscountHistoryTable.getInstance(context);
        final int rowCount = table.getCount(context);

        // With zero rows no dialog opens, so there is nothing to confirm.
        if (rowCount > 0)
            DialogUtils.showConfirmDialog(getHostActivity(), new DiscountClearCallback(this, table));
    }
}
