/*
 * Shows the saved calculation history in a list with a delete-all button and an empty-state label.
 * onAttach keeps the host Activity, and onCreateView takes its application context, which every
 * CalcHistoryTable lookup here uses. onViewCreated then wires the button and adapter.
 * refreshVisibility re-reads the row count to toggle the three views and reload the adapter.
 * confirmClear opens a confirmation dialog only when rows exist.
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
import com.bellatia.calc.basic.db.CalcHistoryTable;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.adapter.CalcHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class CalcHistoryFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "CalcHistoryFragment";

    /**
     * Package-private and assigned in onCreateView, so it is null until the view is being created.
     */
    Context context;
    private Activity mActivity;

    private ListView mListView;
    private ImageButton mDeleteButton;

    private CalcHistoryAdapter mAdapter;

    private TextView mEmptyView;

    @Override
    public void onAttach(Activity activity) {
        Logger.info(TAG, "onAttach");

        // Kept so getHostActivity has a host to return without relying on getActivity.
        mActivity = activity;
        super.onAttach(activity);
    }

    /**
     * Prefers the Activity captured in onAttach and falls back to getActivity only when none was
     * stored.
     */
    public Activity getHostActivity() {
        if (mActivity != null) {
            return mActivity;
        } else {
            return getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info(TAG, "onViewCreated");

        mDeleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        mDeleteButton.setOnClickListener(this);

        mListView = (ListView) view.findViewById(R.id.history_listview);
        mAdapter = new CalcHistoryAdapter(getHostActivity());
        mAdapter.setListener(new CalcHistoryAdapterListener(this));
        mListView.setAdapter(mAdapter);

        mEmptyView = (TextView) view.findViewById(R.id.history_empty_textview);

        CalcHistoryTable table = CalcHistoryTable.getInstance(context);
        int count = table.getCount(context);
        mListView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        // Repeats the count check so the delete button, which the two lines above leave untouched,
        // is set too and the adapter loads its rows.
        refreshVisibility();

        super.onViewCreated(view, savedInstanceState);
    }

    public void refreshVisibility() {
        // Until onViewCreated assigns the views these fields are null, so an early call changes
        // nothing.
        if (mListView == null || mEmptyView == null)
            return;
        CalcHistoryTable table = CalcHistoryTable.getInstance(context);
        int count = table.getCount(context);
        // With a count of 0 the button and list are GONE and the label VISIBLE; with 3 rows it is
        // the reverse.
        mDeleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mListView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        mAdapter.updateList();
    }

    @Override
    public void onClick(View v) {
        // Only the delete button is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.delete_button:
                confirmClear();
                break;
        }
    }

    void confirmClear() {
        final CalcHistoryTable table = CalcHistoryTable.getInstance(context);
        // An empty table opens no dialog.
        if (table.getCount(context) > 0) {
            DialogUtils.showConfirmDialog(getHostActivity(), new CalcHistoryDeleteCallback(this, table));
        }

    }
}
