/*
 * Shows one shopping list, stored as a history row plus its detail rows in two tables, lets the
 * user edit its items through a RecyclerView adapter, and keeps running totals of all prices and
 * of the selected ones. onViewCreated makes sure the history table holds at least one row, loads
 * the current row and its details, puts a history fragment in the right drawer and wires the
 * adapter's add, change and remove callbacks. The fields shopping and rows are shared by every
 * action: most actions refresh rows from adapter.details, write to the tables, then make the
 * adapter reload and call updateSums. The popup menu starts a new list, sends, deletes, archives
 * or shows history, and loadShopping replaces the current list with a copy of an older one.
 */
package com.bellatia.calc.basic.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.ShoppingDetailTable;
import com.bellatia.calc.basic.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.basic.db.ShoppingHistoryTable;
import com.bellatia.calc.basic.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.adapter.ShoppingListAdapter;
import com.bellatia.calc.basic.ui.adapter.ShoppingListListener;
import com.bellatia.libjee.ui.ConfirmCallback;
import com.bellatia.libjee.ui.DialogActionListener;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.AppUtils;
import com.bellatia.libjee.utils.DateDiff;

import java.util.ArrayList;

/**
 * Acts as the click listener for the menu layout, the title and the more button, which
 * onViewCreated registers.
 */
public final class ShoppingFragment extends Fragment implements View.OnClickListener {

    /**
     * Application context taken in onCreateView; every table call, string lookup and toast in this
     * class goes through it.
     */
    Context context;
    /**
     * Stored in onAttach; getAttachedActivity prefers it to getActivity().
     */
    private Activity activity;

    /**
     * The history row whose items are shown; startNewShopping, loadShopping and the archive action
     * replace it, and its id links every detail row inserted here.
     */
    ShoppingHistoryRow shopping;
    ArrayList<ShoppingDetailRow> rows;

    private ImageButton moreButton;
    private TextView sumTitleView;
    /**
     * Written only by updateSums, on the UI thread.
     */
    TextView sumView;
    TextView selSumTitleView;
    TextView selSumView;

    private RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    ShoppingListAdapter adapter;

    /**
     * Created in onViewCreated and placed in the right drawer; refreshVisibility is called on it
     * whenever this class adds or removes a history row.
     */
    ShoppingHistoryFragment historyFragment;

    private Handler handler = new Handler();

    public ShoppingFragment() {
        super();
    }

    //////////////////////////////////////
    // Activity Lifecycle

    @Override
    public void onAttach(Activity activity) {
        // Keeps the activity so getAttachedActivity can return it without asking the fragment
        // manager.
        Logger.info("ShoppingFragment", "onAttach");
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
        // Set here, before onViewCreated runs, because onViewCreated already needs it for the
        // tables.
        context = getAttachedActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_shopping, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info("ShoppingFragment", "onViewCreated");

        // The host must be MainActivity; any other activity makes this cast throw
        // ClassCastException.
        MainActivity mainActivity = (MainActivity) getAttachedActivity();
        mainActivity.setRightDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Hides the soft keyboard as soon as the user starts dragging the right drawer, so
                // it does not cover the history list.
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    AppUtils.hideKeyboard(getAttachedActivity().getCurrentFocus());
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });

        final Activity activity = getAttachedActivity();
        // Both tables are reached through getInstance with the application context.
        final ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(context);
        final ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(context);

        // create default shopping
        if (historyTable.getCount(context) == 0) {
            // With an empty history table, one history row and one blank detail row are inserted,
            // so the load below finds a row and the list shows an editable item; shopping.id is
            // read after insert, so insert must have filled it in.
            shopping = new ShoppingHistoryRow();
            historyTable.insert(context, shopping);

            ShoppingDetailRow detailRow = new ShoppingDetailRow();
            // The id is set to -1 before each insert in this class, here, in addNewItem and in the
            // copy loops.
            detailRow.id = -1;
            detailRow.selected = false;
            detailRow.historyId = shopping.id;
            detailTable.insert(context, detailRow);
        }

        // get shopping
        shopping = historyTable.getCurrentRow(context);
        // rows is reloaded from the table each time shopping is replaced and taken from the
        // adapter before use, and it is what the sums, the send text and the delete actions read.
        rows = detailTable.getRows(shopping.id);

        // history
        historyFragment = new ShoppingHistoryFragment();
        ((MainActivity) activity).setRightDrawerFragment(historyFragment);

        // The more button anchors the popup menu built in onClick.
        moreButton = (ImageButton) view.findViewById(R.id.more_button);
        moreButton.setOnClickListener(this);

        ///////////////////////////////////////
        // Sum

        sumTitleView = (TextView) view.findViewById(R.id.sum_title_textview);
        sumView = (TextView) view.findViewById(R.id.sum_textview);

        selSumTitleView = (TextView) view.findViewById(R.id.sel_sum_title_textview);
        selSumView = (TextView) view.findViewById(R.id.sel_sum_textview);

        ///////////////////////////////////////
        // List

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // Items are laid out in a single vertical list.
        layoutManager = new LinearLayoutManager(getAttachedActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is given the current history row; whenever shopping is replaced,
        // setHistoryRow hands it the new one before updateList.
        adapter = new ShoppingListAdapter(getAttachedActivity(), shopping);
        adapter.setListener(new ShoppingListListener() {
            @Override
            public void onAddClicked() {
                addNewItem();
            }

            // Recomputes the totals each time the adapter reports an edit to an item.
            @Override
            public void onDataChanged() {
                updateSums();
            }

            @Override
            public void onItemRemoved(int pos) {
                // pos is used as an index into rows, so rows must be the adapter's items.
                rows = adapter.details;
                // The row is read before the delete so its table id is known; the adapter then
                // reloads from the table and the totals follow, and a pos outside rows throws
                // IndexOutOfBoundsException.
                ShoppingDetailRow row = rows.get(pos);
                ShoppingDetailTable.getInstance(context).delete(context, row.id);
                adapter.updateList();
                updateSums();
            }
        });
        recyclerView.setAdapter(adapter);

        // Fills the totals for the list just loaded.
        updateSums();

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // The superclass call runs only after all views and listeners are set up.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.add_new_layout:
                addNewItem();
                break;
            case R.id.title_textview:
            case R.id.menu_button_layout:
                // The keyboard is hidden before the left drawer opens so it does not stay over the
                // drawer.
                AppUtils.hideKeyboard(getAttachedActivity().getCurrentFocus());
                MainActivity mainActivity = (MainActivity) getAttachedActivity();
                mainActivity.openLeftDrawer();
                break;
            case R.id.more_button: {
                AppUtils.hideKeyboard(getAttachedActivity().getCurrentFocus());
                // The popup is anchored to the more button and filled from menu_shopping.
                PopupMenu popupMenu = new PopupMenu(getAttachedActivity(), moreButton);
                MenuInflater inflater = popupMenu.getMenuInflater();
                Menu menu = popupMenu.getMenu();
                inflater.inflate(R.menu.menu_shopping, menu);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every case below reads rows, so it is refreshed to the adapter's current
                        // items first.
                        rows = adapter.details;
                        switch (item.getItemId()) {
                            case R.id.menu_new_shopping: {
                                Logger.info("ShoppingFragment", "createShopping");
                                // A blank list skips the check and the dialog and is thrown away
                                // by the startNewShopping(false) below.
                                if (!isBlank()) {
                                    boolean changed = true;

                                    ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(context);
                                    ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(context);

                                    // compare with the last list
                                    if (historyTable.getCount(context) >= 2) { // has last
                                        // Two or more rows means one besides the current list
                                        // exists to compare with.
                                        ShoppingHistoryRow lastShopping = historyTable.getPreviousRow();
                                        ArrayList<ShoppingDetailRow> lastRows =
                                                detailTable.getRows(lastShopping.id);

                                        // The list counts as unchanged unless some current row has
                                        // no row in the last list with the same selected flag,
                                        // name and price; for example current [milk 2, bread 1]
                                        // against last [milk 2, bread 1, eggs 3] is unchanged,
                                        // since rows only present in the last list are not
                                        // checked.
                                        changed = false;
                                        for (ShoppingDetailRow row : rows) {
                                            boolean sameFound = false;
                                            for (ShoppingDetailRow lastRow : lastRows) {
                                                if (row.selected == lastRow.selected
                                                        && row.name.equals(lastRow.name)
                                                        && row.price.equals(lastRow.price)) {
                                                    sameFound = true;
                                                    break;
                                                }
                                            }

                                            if (!sameFound) {
                                                changed = true;
                                                break;
                                            }
                                        }

                                        Logger.info("ShoppingFragment", "isChangedFromLastList: " + changed);
                                    }

                                    // Yes keeps the current list in history and No deletes it,
                                    // both then starting a new list; returning true here keeps the
                                    // startNewShopping(false) below from running as well.
                                    if (changed) {
                                        Activity activity = getAttachedActivity();

                                        DialogActionListener listener = new DialogActionListener() {
                                            @Override
                                            public void onYes() { // yes button
                                                startNewShopping(true);
                                            }

                                            @Override
                                            public void onNo() { // no button
                                                startNewShopping(false);
                                            }

                                        };

                                        DialogUtils.showThreeButtonDialog(activity, activity.getText(R.string.shop_new_shopping), activity.getText(R.string.shop_ask_store_msg),
                                                activity.getText(R.string.yes), activity.getText(android.R.string.cancel), activity.getText(R.string.no),
                                                listener);
                                        return true;
                                    }
                                }
                                // Reached when the list is blank or matches the last one, so the
                                // current list is deleted without asking.
                                startNewShopping(false);
                                return true;
                            }
                            case R.id.menu_send: {
                                // Same totals as updateSums, computed here on the UI thread so the
                                // text is ready at once; for prices 2 (selected) and 1.5, sum is
                                // 3.5, selCount 1 and selSum 2.
                                int selCount = 0;
                                double sum = 0;
                                double selSum = 0;
                                for (ShoppingDetailRow row : rows) {
                                    double price = NumberFormatter.parseDouble(row.price);
                                    if (row.selected) {
                                        selCount += 1;
                                        selSum += price;
                                    }
                                    sum += price;
                                }
                                // The text has a total line, a selected-items line only when at
                                // least one item is selected, then one line per item marked with √
                                // if selected or a space if not.
                                String msg = context.getString(R.string.shop_total_sum) + ": " + NumberFormatter.formatNumber(sum, 2) + "\n";
                                if (selCount > 0)
                                    msg += context.getString(R.string.shop_n_item_selected, selCount) + ": " + NumberFormatter.formatNumber(selSum, 2) + "\n";
                                for (ShoppingDetailRow row : rows) {
                                    // Here formatNumber takes the raw price string, not a parsed
                                    // double.
                                    String priceString = NumberFormatter.formatNumber(row.price, 2);
                                    msg += (row.selected ? "√" : " ") + " " + row.name + " " + priceString + "\n";
                                }
                                DialogUtils.shareText(getAttachedActivity(), getString(R.string.menu_send), msg);
                                return true;
                            }
                            case R.id.menu_delete_sel: {
                                // The confirmation is shown only when at least one item is
                                // selected; otherwise the action does nothing.
                                boolean hasSelected = false;
                                for (ShoppingDetailRow detailRow : rows) {
                                    if (detailRow.selected) {
                                        hasSelected = true;
                                        break;
                                    }
                                }

                                if (hasSelected) {
                                    DialogUtils.showConfirmDialog(getAttachedActivity(),
                                            getString(R.string.shop_delete_sel_msg),
                                            null, getString(android.R.string.ok), getString(android.R.string.cancel),
                                            true, new ConfirmCallback() {
                                                @Override
                                                public void onConfirm() {
                                                    // Only selected rows are deleted from the table, by
                                                    // their ids; the adapter reloads afterwards and the
                                                    // totals are recomputed.
                                                    for (int i = rows.size() - 1; i >= 0; i--) {
                                                        ShoppingDetailRow row = rows.get(i);
                                                        if (row.selected) {
                                                            ShoppingDetailTable.getInstance(context).delete(context, row.id);
                                                        }
                                                    }
                                                    adapter.updateList();
                                                    adapter.notifyDataSetChanged();
                                                    updateSums();
                                                    // When rows is left empty a blank item is added so
                                                    // the list still has a row to type in; otherwise the
                                                    // keyboard is hidden.
                                                    if (rows.size() == 0) {
                                                        addNewItem();
                                                    } else {
                                                        AppUtils.hideKeyboard(getAttachedActivity().getCurrentFocus());
                                                    }
                                                }

                                                @Override
                                                public void onDismiss() {

                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                }
                                return true;
                            }
                            case R.id.menu_delete_all: {
                                // An empty list, or a single row with empty name and price, needs
                                // no confirmation and nothing is deleted.
                                int count = rows.size();
                                if (count != 0) {
                                    boolean isBlank = false;

                                    if (count == 1) {
                                        ShoppingDetailRow row = rows.get(0);
                                        if (row.name.length() == 0 && row.price.length() == 0) {
                                            isBlank = true;
                                        }
                                    }

                                    if (!isBlank) {
                                        DialogUtils.showConfirmDialog(getAttachedActivity(),
                                                getString(R.string.shop_delete_all_msg),
                                                null, getString(android.R.string.ok), getString(android.R.string.cancel),
                                                true, new ConfirmCallback() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Deletes every detail row of the current history
                                                        // row, reloads and recomputes the totals, then adds
                                                        // one blank item.
                                                        ShoppingDetailTable.getInstance(context).deleteRows(context, shopping.id);
                                                        adapter.updateList();
                                                        adapter.notifyDataSetChanged();
                                                        updateSums();
                                                        addNewItem();
                                                    }

                                                    @Override
                                                    public void onDismiss() {

                                                    }

                                                    @Override
                                                    public void onCancel() {

                                                    }
                                                });
                                    }
                                }
                                return true;
                            }
                            case R.id.menu_view_history:
                                // Opens the right drawer that holds historyFragment.
                                MainActivity mainActivity = (MainActivity) getAttachedActivity();
                                mainActivity.openRightDrawerMenu();
                                return true;
                            case R.id.menu_archive: {
                                // Archiving dates and saves the current list, then starts a new
                                // history row holding a copy of its items, so the user keeps
                                // editing the copy while the dated list stays in history.
                                deleteBlankItems();
                                ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(context);
                                ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(context);

                                // The date is set only here; startNewShopping and loadShopping
                                // leave it unset.
                                shopping.date = new DateDiff().toString();
                                // store the last shopping
                                historyTable.update(context, shopping);

                                // create a new shopping
                                shopping = new ShoppingHistoryRow();
                                historyTable.insert(context, shopping);

                                // copy the items from the last to the current
                                for (ShoppingDetailRow row : rows) {
                                    // Each copy gets id -1 and the new history id, so the original
                                    // row stays with the archived list.
                                    ShoppingDetailRow newRow = row.copy();
                                    newRow.id = -1;
                                    newRow.historyId = shopping.id;
                                    detailTable.insert(context, newRow);
                                }

                                // Reloaded from the table so rows carries the copies' new ids.
                                rows = detailTable.getRows(shopping.id);

                                adapter.setHistoryRow(shopping);
                                adapter.updateList();
                                adapter.notifyDataSetChanged();
                                // The history now holds one more row, so the drawer's list and
                                // empty text are refreshed.
                                historyFragment.refreshVisibility();

                                Toast.makeText(context, R.string.shop_confirm_store_msg, Toast.LENGTH_LONG).show();

                                return true;
                            }
                        }
                        // Menu items not handled above are left to the system.
                        return false;
                    }
                });

                popupMenu.show();
                break;
            }
        }
    }

    // //////////////////////////////////////
    // Action methods

    private void startNewShopping(boolean store) {
        // With store false the current list and its rows are deleted; with store true it is kept
        // and only its blank items are removed. A new history row is then inserted and handed to
        // the adapter before addNewItem, which uses shopping.id for its blank row.
        Logger.info("ShoppingFragment", "createShopping_: " + store);

        if (!store) {
            deleteCurrentShopping();
        } else {
            deleteBlankItems();
        }

        ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(context);
        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(context);

        // create a new shopping
        shopping = new ShoppingHistoryRow();
        historyTable.insert(context, shopping);

        adapter.setHistoryRow(shopping);
        adapter.updateList();
        adapter.notifyDataSetChanged();

        addNewItem();

        // reload the detail rows
        rows = detailTable.getRows(shopping.id);
        updateSums();

        historyFragment.refreshVisibility();

        // The toast appears only when the previous list was kept.
        if (store)
            Toast.makeText(context, R.string.shop_confirm_store_msg, Toast.LENGTH_LONG).show();
    }

    private void deleteCurrentShopping() {
        // Deletes the detail rows of shopping first, then its history row; shopping itself is not
        // replaced here.
        Logger.info("ShoppingFragment", "deleteShopping");

        ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(context);

        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(context);
        detailTable.deleteRows(context, shopping.id);
        historyTable.delete(context, shopping.id);
    }

    void deleteBlankItems() {
        // A row is blank when both name and price are empty; rows is only read, so callers reload
        // it from the table or adapter when they need the result.
        ShoppingDetailTable table = ShoppingDetailTable.getInstance(context);
        // delete blank rows
        for (int i = rows.size() - 1; i >= 0; i--) {
            ShoppingDetailRow row = rows.get(i);
            if (row.name.length() == 0 && row.price.length() == 0) {
                table.delete(context, row.id);
            }
        }
    }

    void addNewItem() {
        // Inserts a blank, unselected item linked to shopping.id, reloads the adapter, focuses the
        // last item and scrolls to the last position.
        Logger.info("ShoppingFragment", "addNewItem");

        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(context);
        ShoppingDetailRow detailRow = new ShoppingDetailRow();
        detailRow.id = -1;
        detailRow.selected = false;
        detailRow.historyId = shopping.id;
        detailTable.insert(context, detailRow);
        adapter.updateList();
        adapter.focusLastItem();

        // After the insert the adapter has at least the new row, so the position is 0 or more once
        // the reload has taken place.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    void updateSums() {
        // The adapter's items are what the screen shows and what the row listeners edit.
        rows = adapter.details;
        // The sums are computed on a new thread and posted back to the UI thread; each call starts
        // its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                double sum = 0, selSum = 0;
                int selCount = 0;

                for (ShoppingDetailRow row : rows) {
                    double price = NumberFormatter.parseDouble(row.price);
                    sum += price;
                    if (row.selected) {
                        selCount += 1;
                        selSum += price;
                    }
                }

                // The count is stored as a double alongside the sums and cast back to int when
                // shown.
                final double[] sums = new double[]{selCount, sum, selSum};

                getAttachedActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be detached by the time this runs; getString and the
                        // views need it attached.
                        if (!isAdded()) {
                            return;
                        }
                        // For two selected items at 2 and 1.5 and one other at 1, the views show a
                        // count of 2, a total of 4.5 and a selected sum of 3.5.
                        selSumTitleView.setText(getString(R.string.shop_n_item_selected, (int) sums[0]));
                        sumView.setText(NumberFormatter.formatNumber(sums[1], 2));
                        selSumView.setText(NumberFormatter.formatNumber(sums[2], 2));
                    }
                });
            }
        }).start();
    }

    boolean isBlank() {
        // True when every row has an empty name and price, and also when rows is empty; one row
        // with a name or a price makes it false.
        boolean blank = true;
        for (ShoppingDetailRow row : rows) {
            if (row.name.length() > 0 || row.price.length() > 0) {
                blank = false;
                break;
            }
        }
        return blank;
    }

    public void loadShopping(int historyId) {
        // The current list is cleaned up before the older one is copied: a blank list is deleted
        // whole, any other list only loses its blank items. An unknown historyId returns after
        // this cleanup, leaving shopping and the adapter as they were.
        rows = adapter.details;
        boolean isCurrentBlank = isBlank();
        if (isCurrentBlank) {
            deleteCurrentShopping();
        } else {
            deleteBlankItems();
        }

        ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(context);
        ShoppingHistoryRow historyRow = historyTable.getRow(historyId);
        if (historyRow == null)
            return;

        // create a new shopping
        shopping = new ShoppingHistoryRow();
        // A new history row is inserted and the loaded list's rows are copied under it, so the
        // older list in history is not changed by later edits.
        historyTable.insert(context, shopping);

        // copy the loaded list with the new shopping row id
        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(context);
        ArrayList<ShoppingDetailRow> loadedRows = detailTable.getRows(historyId);
        for (ShoppingDetailRow row : loadedRows) {
            ShoppingDetailRow detailRow = row.copy();
            detailRow.id = -1;
            detailRow.historyId = shopping.id;
            detailTable.insert(context, detailRow);
        }

        // Reloaded so rows holds the copies with their new ids.
        rows = detailTable.getRows(shopping.id);

        adapter.setHistoryRow(shopping);
        adapter.updateList();
        adapter.notifyDataSetChanged();
        updateSums();

        historyFragment.refreshVisibility();

        // The toast appears only when the previous list was kept in history.
        if (!isCurrentBlank)
            Toast.makeText(context, R.string.shop_confirm_store_msg, Toast.LENGTH_LONG).show();
    }

    ///////////////////////////////////////////
    // Static Helper Methods

    public static void applyKeypadBgColors() {
        // Only logs the call.
        Logger.info("ShoppingFragment", "applyKeypadBgColors");
    }
}
