/*
 * Right-drawer fragment that lists past shopping lists from the history table, with a button to
 * clear them all and per-row actions reported by ShoppingHistoryAdapter. One history row is always
 * counted as the current list, so history exists only when the table holds more than one row.
 * refreshVisibility toggles the list, the empty text and the delete button and reloads the
 * adapter; this fragment calls it after its own deletes and ShoppingFragment calls it after
 * changing the history table. Row actions send a list to the calculator through MainActivity or
 * delete one history row together with its detail rows.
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
import com.bellatia.calc.basic.db.ShoppingDetailTable;
import com.bellatia.calc.basic.db.ShoppingHistoryTable;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.adapter.ShoppingHistoryAdapter;
import com.bellatia.calc.basic.ui.adapter.ShoppingHistoryListener;
import com.bellatia.libjee.ui.ConfirmCallback;
import com.bellatia.libjee.ui.DialogUtils;

public final class ShoppingHistoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Application context set in onCreateView and used for all table calls.
     */
    Context context;
    private Activity activity;

    private ImageButton deleteButton;
    private TextView emptyView;

    private ListView historyListView;
    private ShoppingHistoryAdapter historyAdapter;

    public ShoppingHistoryFragment() {
        super();
    }

    //////////////////////////////////////
    // Activity Lifecycle

    @Override
    public void onAttach(Activity activity) {
        Logger.info("ShoppingHistoryFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Returns the activity saved in onAttach, or getActivity() when none was saved.
     */
    public Activity getAttachedActivity() {
        if (activity != null)
            return activity;
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        context = getAttachedActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info("ShoppingHistoryFragment", "onViewCreated");

        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyListView = (ListView) view.findViewById(R.id.history_listview);
        // The adapter reports delete-all, send and single-row delete; the listener below turns
        // each into table changes or a MainActivity call.
        historyAdapter = new ShoppingHistoryAdapter(getAttachedActivity());
        historyAdapter.setListener(new ShoppingHistoryListener() {
            @Override
            public void onDeleteAll() {
                // A delete-all requested by the adapter leads to the same clear-all confirmation
                // as the delete button.
                confirmClearHistory();
            }

            @Override
            public void onSendToCalc(int historyId) {
                // A missing activity makes the send a no-op; otherwise the history id is passed to
                // MainActivity and the main content is shown.
                MainActivity activity = (MainActivity) getAttachedActivity();
                if (activity == null)
                    return;
                activity.sendShoppingValue(historyId);
                activity.showContent();
            }

            @Override
            public void onDeleteRow(int historyId) {
                // The history row and its detail rows are deleted by the same id, then the list
                // and counts are refreshed.
                ShoppingHistoryTable.getInstance(context).delete(context, historyId);
                ShoppingDetailTable.getInstance(context).deleteRows(context, historyId);
                refreshVisibility();
            }
        });
        historyListView.setAdapter(historyAdapter);

        emptyView = (TextView) view.findViewById(R.id.history_empty_textview);
        // the current list is not history
        int dataCount = ShoppingHistoryTable.getInstance(context).getCount(context) - 1;
        // refreshVisibility below sets these again and also sets the delete button and reloads the
        // adapter.
        historyListView.setVisibility(dataCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(dataCount > 0 ? View.GONE : View.VISIBLE);

        refreshVisibility();

        super.onViewCreated(view, savedInstanceState);
    }

    public void refreshVisibility() {
        // ShoppingFragment can call this before this fragment's view exists, while these fields
        // are still null; the call is then skipped.
        if (historyListView == null || emptyView == null) {
            return;
        }
        // One row in the table gives 0, so the empty text shows and the list and delete button are
        // hidden; three rows give 2 and show the list.
        int dataCount = ShoppingHistoryTable.getInstance(context).getCount(context) - 1;
        deleteButton.setVisibility(dataCount > 0 ? View.VISIBLE : View.GONE);
        historyListView.setVisibility(dataCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(dataCount > 0 ? View.GONE : View.VISIBLE);
        historyAdapter.updateList();
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.delete_button:
                confirmClearHistory();
                break;
        }
    }

    void confirmClearHistory() {
        final ShoppingHistoryTable table = ShoppingHistoryTable.getInstance(context);
        // The confirmation is offered only when rows besides the current list exist.
        if (table.getCount(context) > 1) {
            DialogUtils.showConfirmDialog(getAttachedActivity(),
                    new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // The same id from getLastId goes to both tables, so history rows and
                            // their detail rows are cleared together, then the drawer is
                            // refreshed.
                            int lastId = ShoppingHistoryTable.getLastId(context);
                            table.clearHistory(context, lastId);
                            ShoppingDetailTable.getInstance(context).clearHistory(context, lastId);
                            refreshVisibility();
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
        }
    }
}
