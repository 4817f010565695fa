/*
 * Helpers drive the keypad forms as a user would: they click keypad buttons by id, touch a field
 * before typing into it, and idle the main looper after each step so the app's posted work has run
 * before anything is asserted. The history helpers open the drawer and force a layout so the
 * ListView actually creates card views to read. They then tap a card's menu and choose an entry by
 * index. checkHistoryMenu walks entries 0, 2, 3, 4 and 5 in that order, and it expects exactly two
 * cards when it starts.
 */
package com.bellatia.calc.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Drives the keypad forms (discount, tip, VAT) and their history drawers as a person would. */
public abstract class FormTestBase extends AppTestBase {

    /** Presses keypad keys: digits, '.', "00" as 'z', + - * /, '=' RESULT, 'C' CLEAR, '<' DEL. */
    protected void keys(String keys) {
        for (char k : keys.toCharArray()) {
            // Named keys map to their buttons. Any other character indexes the digit table by k −
            // '0', so a character outside '0'..'9' throws ArrayIndexOutOfBoundsException.
            int id = k == '=' ? R.id.calc_result_button : k == 'C' ? R.id.calc_clear_button : k == '<' ? R.id.calc_del_button
                    : k == '.' ? R.id.calc_dot_button : k == '+' ? R.id.calc_plus_button : k == '-' ? R.id.calc_minus_button
                    : k == '*' ? R.id.calc_multiply_button : k == '/' ? R.id.calc_divide_button : k == 'z' ? R.id.calc_num_00_button
                    : new int[]{R.id.calc_num_0_button, R.id.calc_num_1_button, R.id.calc_num_2_button, R.id.calc_num_3_button,
                    R.id.calc_num_4_button, R.id.calc_num_5_button, R.id.calc_num_6_button, R.id.calc_num_7_button,
                    R.id.calc_num_8_button, R.id.calc_num_9_button}[k - '0'];
            click(id);
        }
        // Settling happens once after the whole sequence, so intermediate states are not settled
        // between keys.
        settle();
    }

    /** Lets animations and posted work finish. */
    protected void settle() {
        // This advances the looper clock by one second and runs everything due by then; work
        // delayed longer would still be pending.
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** Touches a field (it takes focus, the form reacts on finger up), then types keys into it. */
    protected void type(int fieldId, String keys) {
        View v = view(fieldId);
        long t = SystemClock.uptimeMillis();
        // Focus is taken before the touch, so the down/up pair reaches an already focused field.
        // Both events share one time stamp.
        v.requestFocus();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        keys(keys);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Builds the activity anew, as when the app is started again. */
    protected void restart(String appName) {
        // The full pause/stop/destroy walk lets the activity save its state as on a real exit,
        // before start builds a new one.
        controller.pause().stop().destroy();
        start(appName);
        settle();
    }

    /** Opens the history drawer with the screen's history button and returns its list, laid out. */
    protected ListView openHistory() {
        click(R.id.history_list_btn_layout);
        settle();
        ListView list = view(R.id.history_listview);
        // ListView creates child views only during layout, so without this measure and layout
        // getChildAt would return null. The 600 by 2000 pixel box gives room for the cards the
        // tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        return list;
    }

    /** Taps the card at position and picks menu entry which of its record menu. */
    protected void historyMenu(int position, int which) {
        ListView list = openHistory();
        list.getChildAt(position).findViewById(R.id.item_touch_view).performClick();
        AlertDialog menu = (AlertDialog) dialog();
        // Every record menu has six entries. The tests use 0 for the memo, 1 to load, 2 to copy, 3
        // to share, 4 to delete one and 5 to delete all.
        assertEquals(6, menu.getListView().getCount());
        menu.getListView().performItemClick(null, which, which);
        settle();
    }

    /** The texts of a card's input chips and result rows, in order, one string. */
    protected static String cardText(View v) {
        // A TextView, including its EditText and Button subclasses, ends the recursion with its
        // text and a bar. Hidden groups add nothing, but a hidden TextView still adds its text.
        if (v instanceof android.widget.TextView)
            return ((android.widget.TextView) v).getText() + "|";
        String s = "";
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                s += cardText(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /** Memo, copy, share, delete one and delete all (confirmed) through the card menu; two cards are stored. */
    protected void checkHistoryMenu(String summaryPart) {
        historyMenu(0, 0);
        // The memo dialog's text box is the first EditText found in its view tree.
        EditText memo = find(((AlertDialog) dialog()).getWindow().getDecorView());
        memo.setText("lunch");
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("lunch", ((android.widget.TextView) openHistory().getChildAt(0).findViewById(R.id.memo_textview)).getText().toString());

        historyMenu(0, 2);
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String summary = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied summary starts with the memo in brackets and a newline.
        assertTrue(summary, summary.startsWith("[lunch]\n") && summary.contains(summaryPart));
        assertEquals(activity.getString(R.string.copy_to_clipboard_success), toast());

        historyMenu(0, 3);
        Intent chooser = startedActivity();
        // Sharing starts a chooser whose wrapped intent carries the same summary text.
        assertEquals(summary, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        historyMenu(0, 4);
        // Deleting one of the two cards leaves one.
        assertEquals(1, openHistory().getCount());
        historyMenu(0, 5);
        // Delete-all asks first. Negative keeps the card; positive empties the list, hides it and
        // shows the empty text.
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, openHistory().getCount());
        historyMenu(0, 5);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, view(R.id.history_empty_textview).getVisibility());
        assertEquals(View.GONE, view(R.id.history_listview).getVisibility());
    }

    /**
     * This is a depth-first search in child order that returns the first EditText, or null when
     * there is none.
     */
    private static EditText find(View v) {
        if (v instanceof EditText)
            return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = find(((ViewGroup) v).getChildAt(i));
                if (e != null)
                    return e;
            }
        return null;
    }
}
