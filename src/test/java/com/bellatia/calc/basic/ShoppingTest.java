/*
 * Drives the shopping list screen. Items are rows of a RecyclerView that ends in an "add new" row,
 * edits land in ShoppingDetailTable under the current ShoppingHistoryTable row, and the totals are
 * summed on a worker thread. The tests read stored rows through current() and lists() and read the
 * totals from the screen, so every total check comes after settle(). The overflow menu is reached
 * through the window manager's last window, and the history drawer through each card's record
 * menu.
 */
package com.bellatia.calc.basic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.basic.db.ShoppingDetailTable;
import com.bellatia.calc.basic.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.basic.db.ShoppingHistoryTable;
import com.bellatia.calc.basic.db.ShoppingHistoryTable.ShoppingHistoryRow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** SHOPPING: the list with its live totals, the overflow menu and the history drawer. */
public class ShoppingTest extends AppTestBase {

    @Before
    public void setUp() {
        start("shopping");
    }

    void layout() {
        // Measuring and laying out the decor view at 480x800 makes the RecyclerView and the drawer
        // list create their rows; without it, the lookups below find no view holders or children.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the worker thread that sums the list finish and post its result. */
    void settle() throws InterruptedException {
        // The sum runs off the main looper, so real time must pass: five rounds of a 40 ms sleep
        // and an idle give it about 200 ms to post its result.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(40);
            idle();
        }
    }

    View row(int pos) {
        layout();
        RecyclerView list = view(R.id.recyclerView);
        // A position that has not been laid out has no view holder, and this throws.
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Taps a field of an item and types into it. */
    void type(int pos, int field, String text) {
        EditText edit = row(pos).findViewById(field);
        edit.requestFocus();
        edit.setText(text);
        idle();
    }

    void item(String name, String price) {
        // The adapter's last position is the "add new" row, so count - 2 is the last item. It is
        // filled if it still has no name; otherwise a new item is added after it. A fresh list has
        // count 2, so milk goes into blank item 0 and bread into a new item 1.
        int last = ((RecyclerView) view(R.id.recyclerView)).getAdapter().getItemCount() - 2;
        if (((EditText) row(last).findViewById(R.id.name_edittext)).length() > 0) {
            row(last + 1).performClick(); // the "add new" row
            last++;
        }
        type(last, R.id.name_edittext, name);
        type(last, R.id.cost_edittext, price);
    }

    /** Opens the overflow menu and picks an item of it. */
    void menu(int itemId) {
        click(R.id.more_button);
        // The overflow menu is a popup in its own window, the most recently added one; its list is
        // searched for the item with the wanted id.
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        List<View> views = wm.getViews();
        ListView list = find(views.get(views.size() - 1), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (((android.view.MenuItem) list.getItemAtPosition(i)).getItemId() == itemId) {
                // A null view still runs the list's item click listener for position i.
                list.performItemClick(null, i, 0);
                break;
            }
        }
        idle();
    }

    static <T> T find(View v, Class<T> type) {
        // Searches depth first, starting with the view itself, and returns null when nothing in
        // the tree has the type.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    ArrayList<ShoppingDetailRow> current() {
        ShoppingHistoryTable t = ShoppingHistoryTable.getInstance(activity);
        // The current list is the set of detail rows under the current history row.
        return ShoppingDetailTable.getInstance(activity).getRows(t.getCurrentRow(activity).id);
    }

    int lists() {
        return ShoppingHistoryTable.getInstance(activity).getCount(activity);
    }

    String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    String sent() {
        Intent chooser = startedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Milk 1.5 and bread 2, the bread checked. */
    void milkAndBread() throws InterruptedException {
        item("milk", "1.5");
        item("bread", "2");
        row(1).findViewById(R.id.checkbox).performClick();
        settle();
    }

    @Test
    public void editListWithLiveTotals() throws InterruptedException {
        // A new list already holds one blank item, which item() fills first.
        assertEquals(1, current().size());        // a first blank item
        milkAndBread();
        // 1.5 + 2 = 3.5 in all, and the checked bread alone gives 2.
        assertEquals("3.5", text(R.id.sum_textview));
        assertEquals("1 checked", text(R.id.sel_sum_title_textview));
        assertEquals("2", text(R.id.sel_sum_textview));
        item("eggs", "3");
        type(0, R.id.cost_edittext, "4");          // the price changed
        settle();
        // With milk now at 4, the total is 4 + 2 + 3 = 9.
        assertEquals("9", text(R.id.sum_textview));
        View del = row(0).findViewById(R.id.del_button);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();                        // remove milk
        settle();
        // Once milk is gone, bread is row 0 and eggs row 1; deleting eggs leaves bread's 2.
        row(1).findViewById(R.id.del_button).performClick();  // then the new eggs, now second
        settle();
        assertEquals("2", text(R.id.sum_textview));
        assertEquals(1, current().size());
        assertEquals("bread", current().get(0).name);
    }

    @Test
    public void newListAsksToKeepTheOldOne() throws InterruptedException {
        milkAndBread();
        menu(R.id.menu_new_shopping);
        assertEquals(activity.getString(R.string.shop_ask_store_msg), message());
        // Keeping the old list stores it as a second list; the new current list starts with one
        // blank item and a zero total, and the previous row still holds milk and bread.
        dialogButton(AlertDialog.BUTTON_POSITIVE);  // yes: keep it
        assertEquals(activity.getString(R.string.shop_confirm_store_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(2, lists());
        assertEquals(1, current().size());
        settle();
        assertEquals("0", text(R.id.sum_textview));
        ShoppingHistoryRow old = ShoppingHistoryTable.getInstance(activity).getPreviousRow();
        assertEquals(2, ShoppingDetailTable.getInstance(activity).getRows(old.id).size());
    }

    @Test
    public void newListRules() throws InterruptedException {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        menu(R.id.menu_new_shopping);               // a blank list is dropped without asking
        // The latest dialog is unchanged, so nothing was asked, and the count shows the blank list
        // was replaced rather than kept.
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, lists());
        milkAndBread();
        menu(R.id.menu_new_shopping);
        dialogButton(AlertDialog.BUTTON_NEGATIVE);  // no: the list goes
        // Declining drops the old list, so the count stays at 1.
        assertEquals(1, lists());
        milkAndBread();
        menu(R.id.menu_archive);                    // stored, and the copy is unchanged from it
        before = ShadowAlertDialog.getLatestAlertDialog();
        menu(R.id.menu_new_shopping);
        // Right after an archive, the current list matches the stored copy, so a new list replaces
        // it without asking and the count stays at 2.
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, lists());
        item("eggs", "3");
        menu(R.id.menu_new_shopping);               // changed from the stored one: asks; cancel keeps all
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        // Cancelling keeps both lists and the eggs typed into the blank item.
        assertEquals(2, lists());
        assertEquals("eggs", current().get(0).name);
    }

    @Test
    public void archiveAndGoOnWithACopy() throws InterruptedException {
        milkAndBread();
        menu(R.id.menu_archive);
        assertEquals(2, lists());
        ShoppingHistoryRow old = ShoppingHistoryTable.getInstance(activity).getPreviousRow();
        // Archiving stamps the stored list with a date and carries on with a copy of its two
        // items.
        assertNotNull(old.date);
        assertEquals(2, ShoppingDetailTable.getInstance(activity).getRows(old.id).size());
        type(0, R.id.name_edittext, "oat milk");    // the copy is edited, the archive stays
        assertEquals("oat milk", current().get(0).name);
        assertEquals("milk", ShoppingDetailTable.getInstance(activity).getRows(old.id).get(0).name);
        settle();
        // Renaming leaves the prices alone, so the total is still 3.5.
        assertEquals("3.5", text(R.id.sum_textview));
    }

    @Test
    public void sendTheListAsText() throws InterruptedException {
        milkAndBread();
        menu(R.id.menu_send);
        // The text gives the total, then the checked count and sum, then each item with "√ " when
        // checked or two spaces when not.
        assertEquals("Total: 3.5\n1 checked: 2\n  milk 1.5\n√ bread 2\n", sent());
    }

    @Test
    public void deleteCheckedAndDeleteAll() throws InterruptedException {
        milkAndBread();
        menu(R.id.menu_delete_sel);
        assertEquals(activity.getString(R.string.shop_delete_sel_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        settle();
        // Deleting the checked bread leaves milk alone, with nothing checked.
        assertEquals(1, current().size());
        assertEquals("1.5", text(R.id.sum_textview));
        assertEquals("0 checked", text(R.id.sel_sum_title_textview));
        row(0).findViewById(R.id.checkbox).performClick();
        menu(R.id.menu_delete_sel);                 // all deleted: a blank item takes their place
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        settle();
        assertEquals(1, current().size());
        assertEquals("", current().get(0).name);
        assertEquals("0", text(R.id.sum_textview));
        milkAndBread();
        menu(R.id.menu_delete_all);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        settle();
        assertEquals(1, current().size());
        // Delete all also leaves one blank item, with an empty price.
        assertEquals("", current().get(0).price);
        assertEquals("0", text(R.id.sum_textview));
    }

    /** Taps the n-th card of the history drawer and picks an entry of its record menu. */
    void record(int card, int item) {
        layout();
        ListView list = view(R.id.history_listview);
        // Each card opens its record menu from its touch view; the menu entries are, in order,
        // memo, load a copy, copy, send, delete and delete all.
        list.getChildAt(card).findViewById(R.id.item_touch_view).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    @Test
    public void historyDrawer() throws InterruptedException {
        milkAndBread();
        menu(R.id.menu_archive);
        type(0, R.id.name_edittext, "soy milk");
        menu(R.id.menu_archive);
        menu(R.id.menu_view_history);
        layout();
        ListView list = view(R.id.history_listview);
        // Two archives plus the current list make three lists; card 0 is the newer soy milk
        // archive and card 1 the milk list.
        assertEquals(2, list.getCount());           // the current list is not shown

        record(1, 0);                               // memo on the first list
        AlertDialog memo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(memo).getView()).setText("weekly");
        memo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        layout();
        assertEquals("weekly", ((TextView) list.getChildAt(1).findViewById(R.id.memo_textview)).getText().toString());

        record(1, 2);                               // copy
        ClipboardManager cb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String summary = cb.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied summary is the memo in brackets followed by the same text that menu_send
        // produces.
        assertTrue(summary, summary.startsWith("[weekly]\n") && summary.endsWith("Total: 3.5\n1 checked: 2\n  milk 1.5\n√ bread 2\n"));
        record(1, 3);                               // send
        assertEquals(summary, sent());

        type(0, R.id.cost_edittext, "9");
        row(1).findViewById(R.id.checkbox).performClick();
        // Loading a copy keeps the edited current list as a fourth list and makes the copy
        // current, with its old totals and checkmark.
        record(1, 1);                               // load a copy; the edited list is kept
        assertEquals(4, lists());
        assertEquals("milk", current().get(0).name);
        settle();
        assertEquals("3.5", text(R.id.sum_textview));
        assertEquals("1 checked", text(R.id.sel_sum_title_textview));
        // The drawer now shows three cards: every list except the current one.
        assertEquals(3, list.getCount());

        record(0, 4);                               // delete one
        assertEquals(3, lists());
        record(0, 5);                               // delete all, after confirming; the current list stays
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        // Only the current list survives delete all, and the drawer is then empty.
        assertEquals(1, lists());
        assertEquals("milk", current().get(0).name);
        layout();
        assertEquals(0, list.getCount());
    }

    @Test
    public void emptyHistoryDrawerSaysSo() {
        menu(R.id.menu_view_history);
        // With no stored lists the drawer shows its empty text and hides both the list and its
        // delete button.
        assertEquals(View.VISIBLE, view(R.id.history_empty_textview).getVisibility());
        assertEquals(View.GONE, view(R.id.history_listview).getVisibility());
        assertEquals(View.GONE, view(R.id.delete_button).getVisibility());
    }

    /** The price field: "." at the start becomes "0.", a second separator and grouping separators are dropped. */
    @Test
    public void priceFieldRules() {
        EditText cost = row(0).findViewById(R.id.cost_edittext);
        cost.requestFocus();
        cost.setText(".");
        assertEquals("0.", cost.getText().toString());
        cost.setText("0.5.");
        assertEquals("0.5", cost.getText().toString());
        cost.setText("1,250");
        // The price is read back from the table, which shows that the comma removal reaches the
        // saved row and not just the field.
        assertEquals("1250", current().get(0).price);
    }
}
