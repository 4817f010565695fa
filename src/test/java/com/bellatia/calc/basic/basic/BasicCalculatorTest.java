/*
 * Drives the basic calculator only through MainActivity's views (key clicks, keypad pages, touch
 * events and the history drawer) and reads back the formula, previous, info and memory lines.
 * Saved rows are counted straight from CalcHistoryTable, apart from what the list shows. Some
 * state outlives a new start("basic"): memory, the last formula, the swipe hint and preferences
 * written with pref(). Several tests rely on this by starting twice.
 */
package com.bellatia.calc.basic.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.app.AlertDialog;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bellatia.calc.basic.AppTestBase;
import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.CalcHistoryTable;
import com.bellatia.calc.basic.ui.view.KeypadLandView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The BASIC calculator's jobs, driven through MainActivity's keypad, screen and history drawer. */
public class BasicCalculatorTest extends AppTestBase {
    /**
     * Indexed by digit value, so DIGITS[7] is the 7 key.
     */
    private static final int[] DIGITS = {R.id.calc_num_0_button, R.id.calc_num_1_button, R.id.calc_num_2_button,
            R.id.calc_num_3_button, R.id.calc_num_4_button, R.id.calc_num_5_button, R.id.calc_num_6_button,
            R.id.calc_num_7_button, R.id.calc_num_8_button, R.id.calc_num_9_button};
    /**
     * A character's position in KEYS is its index into KEY_IDS, so '=' at 5 maps to
     * calc_result_button; the two must keep the same order.
     */
    private static final String KEYS = ".+-*/=%~C<";
    private static final int[] KEY_IDS = {R.id.calc_dot_button, R.id.calc_plus_button, R.id.calc_minus_button,
            R.id.calc_multiply_button, R.id.calc_divide_button, R.id.calc_result_button, R.id.calc_percent_button,
            R.id.calc_plus_minus_button, R.id.calc_clear_button, R.id.calc_del_btn_imageview};

    /** Presses the keys a person would for s (~ is ±, C is clear, &lt; is backspace). */
    private void type(String s) {
        for (char c : s.toCharArray()) {
            // A character that is neither a digit nor in KEYS gives indexOf -1, throws
            // ArrayIndexOutOfBoundsException and fails the test at once.
            click(Character.isDigit(c) ? DIGITS[c - '0'] : KEY_IDS[KEYS.indexOf(c)]);
        }
    }

    private String formula() {
        return text(R.id.calc_formula_edittext);
    }

    private String info() {
        return text(R.id.calc_info_textview);
    }

    /** Swipes the portrait keypad to a page (page 2 is built only once it is near). */
    private void page(int page) {
        ((ViewPager) view(R.id.keypad_viewpager)).setCurrentItem(page, false);
        // Without smooth scrolling the page switches in one step; idle() runs the posted work that
        // builds the new page.
        idle();
    }

    private static void pref(String key, boolean value) {
        // commit() writes at once, so the next start reads the value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, value).commit();
    }

    private int imageOf(int id) {
        // Checks which drawable resource the button's image came from, since the C/AC and Deg/Rad
        // keys swap images rather than text.
        return shadowOf(((ImageButton) view(id)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the history drawer with its button and taps a row; returns the row menu. */
    private AlertDialog openRow(int position) {
        click(R.id.history_btn_imageview);
        settle();
        assertTrue(activity.isRightDrawerOpen());
        ListView list = view(R.id.history_listview);
        // Taps the row's touch overlay, not the row itself; dialog() then returns the menu it
        // opened.
        list.getChildAt(position).findViewById(R.id.item_touch_view).performClick();
        return (AlertDialog) dialog();
    }

    /** Lets the drawer slide run out (Robolectric draws no frames). */
    private void settle() {
        for (int i = 0; i < 40; i++) {
            // 40 steps of 16 ms cover about 640 ms; computeScroll pushes the drawer's scroller
            // forward on each step.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            view(R.id.drawer_layout).computeScroll();
        }
    }

    private int historyCount() {
        // Reads the stored count, so saves show even while the list is closed.
        return CalcHistoryTable.getInstance(activity).getCount(activity);
    }

    @Test
    public void entersDigitsDoubleZeroAndPointWithinTheDigitLimit() {
        start("basic");
        // The leading 0 is replaced by 7 and the 00 key adds two zeros, giving 700.5.
        type("07");
        click(R.id.calc_num_00_button);
        type(".5");
        assertEquals("700.5", formula());
        // Of sixteen digits the last is refused; fifteen stay, grouped, and info shows the
        // digit-limit message.
        type("C1234567890123456");
        assertEquals("123,456,789,012,345", formula());
        assertEquals(activity.getString(R.string.error_digit_max), info());
    }

    @Test
    public void chainsOperationsAndReplacesAnOperator() {
        start("basic");
        // Pressing × first evaluates 2+3; the result with the pending operator shows as "5×" and
        // the finished part moves to the previous line.
        type("2+3*");
        assertEquals("5×", formula());
        assertEquals("2+3", text(R.id.calc_prev_textview));
        // The − press replaces the pending ×, so 5 − 1 = 4.
        type("-1=");
        assertEquals("4", formula());
    }

    @Test
    public void equalsRepeatsTheLastOperationSavesHistoryAndShowsErrors() {
        start("basic");
        type("10/4=");
        assertEquals("2.5", formula());
        assertEquals("10÷4", text(R.id.calc_prev_textview));
        // A second = repeats ÷4 on 2.5, giving 0.625, and each = saved a row, so two rows.
        type("=");
        assertEquals("0.625", formula());
        assertEquals(2, historyCount());
        // Division by zero leaves "5÷0" on screen with the invalid-operation message and saves
        // nothing.
        type("C5/0=");
        assertEquals("5÷0", formula());
        assertEquals(activity.getString(R.string.error_invalid_op), info());
        assertEquals(2, historyCount());
        type("C5/0+");                            // an operator keeps the failed expression and shows its error
        assertEquals("5÷0", formula());
        assertEquals(activity.getString(R.string.error_invalid_op), info());
    }

    @Test
    public void percentOfTheFirstOperand() {
        start("basic");
        // % takes a percent of the first operand: 10% of 200 is 20, which replaces the 10, and =
        // gives 220.
        type("200+10%");
        assertEquals("200+20", formula());
        assertEquals("200 × 10% = 20", info());
        type("=");
        assertEquals("220", formula());
    }

    @Test
    public void signToggleNegatesTheOperandBeingTyped() {
        start("basic");
        // ~ negates only the operand being typed; -5 + -3 = -8.
        type("5~+3~");
        assertEquals("-5+-3", formula());
        type("=");
        assertEquals("-8", formula());
    }

    @Test
    public void scientificFunctionsApplyToTheOperand() {
        start("basic");
        type("30");
        // sin is on page 2 and factorial on page 1; angles start in degrees, so sin(30) = 0.5 and
        // 5! = 120.
        page(2);
        click(R.id.calc_sin_button);
        assertEquals("0.5", formula());
        assertEquals("sin(30) = 0.5", info());
        page(0);
        type("5");
        page(1);
        click(R.id.calc_fact_button);
        assertEquals("120", formula());
        assertEquals("5! = 120", info());
    }

    @Test
    public void constantsPutPiEAndRandIntoTheOperand() {
        start("basic");
        page(1);
        type("2*");
        click(R.id.calc_pi_button);
        // π fills the operand with ten decimals; RAND replaces it, so only the "2×0." prefix is
        // checked.
        assertEquals("2×3.1415926536", formula());
        assertEquals("π = 3.1415926536", info());
        click(R.id.calc_rand_button);
        assertTrue(formula().startsWith("2×0."));
    }

    @Test
    public void degRadTogglesTheAngleUnit() {
        start("basic");
        type("0");
        page(2);
        assertEquals("Deg", text(R.id.calc_degrad_textview));
        // The Deg/Rad key's image names the unit it switches to, so it shows rad while in Deg
        // mode.
        assertEquals(R.drawable.calc_txt_rad, imageOf(R.id.calc_degrad_button));
        click(R.id.calc_degrad_button);
        assertEquals("Rad", text(R.id.calc_degrad_textview));
        assertEquals(R.drawable.calc_txt_deg, imageOf(R.id.calc_degrad_button));
        // cos(0) is 1 in both units; tapping the unit label also toggles the mode, back to Deg
        // here.
        click(R.id.calc_cos_button);
        assertEquals("1", formula());
        click(R.id.calc_degrad_textview);
        assertEquals("Deg", text(R.id.calc_degrad_textview));
    }

    @Test
    public void memoryIsKeptBetweenRunsAndShownOnTheMemoryLine() {
        start("basic");
        type("5");
        // M+ adds 5 to memory; while the memory line shows, the title is hidden.
        click(R.id.calc_mplus_button);
        assertEquals("M: 5", text(R.id.calc_memory_textview));
        assertFalse(view(R.id.title_textview).isShown());
        type("2*3");
        // M− first evaluates 2×3 = 6, then subtracts it: 5 − 6 = -1.
        click(R.id.calc_mminus_button);
        assertEquals("6", formula());
        assertEquals("M: -1", text(R.id.calc_memory_textview));
        // Memory survives a new start.
        start("basic");
        assertEquals("M: -1", text(R.id.calc_memory_textview));
        type("C");
        click(R.id.calc_mr_button);
        assertEquals("-1", formula());
        // MC empties memory, hides its line and brings the title back.
        click(R.id.calc_mc_button);
        assertTrue(view(R.id.title_textview).isShown());
        assertFalse(view(R.id.calc_memory_textview).isShown());
    }

    @Test
    public void recallOfAnEmptyMemoryHoldsTheZeroItShows() {
        start("basic");
        type("7");
        // Recalling empty memory puts 0 on screen, and the next digit replaces it rather than
        // appending.
        click(R.id.calc_mr_button);
        assertEquals("0", formula());
        type("5");
        assertEquals("5", formula());
    }

    @Test
    public void backspaceRepeatsWhileHeldAndClearTakesTwoSteps() {
        start("basic");
        // One backspace removes the last digit, 12345 to 1,234.
        type("12345<");
        assertEquals("1,234", formula());
        View del = view(R.id.calc_del_btn_imageview);
        // Holding backspace for 650 ms deletes two more digits; the CANCEL event stops the repeat.
        del.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper(650, TimeUnit.MILLISECONDS);
        del.dispatchTouchEvent(MotionEvent.obtain(0, 650, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertEquals("12", formula());
        // The clear key shows C while there is input; after = and C the screen reads 0, the key
        // turns to AC and the previous line stays until a second press.
        assertEquals(R.drawable.calc_txt_c, imageOf(R.id.calc_clear_button));
        type("+3=C");
        assertEquals("0", formula());
        assertEquals(R.drawable.calc_txt_ac, imageOf(R.id.calc_clear_button));
        assertEquals("12+3", text(R.id.calc_prev_textview));
        type("C");
        assertEquals("", text(R.id.calc_prev_textview));
    }

    @Test
    public void restoresTheLastFormulaUnlessKeepLastIsOff() {
        start("basic");
        type("1+2");
        start("basic");
        assertEquals("1+2", formula());
        // With keep-last off, a new start shows 0 instead of 1+2.
        pref("setting_keep_last_input_onoff", false);
        start("basic");
        assertEquals("0", formula());
    }

    @Test
    public void swipeHintEndsAtTheFirstSwipe() {
        start("basic");
        // Until the first swipe, info shows the hint and the unit label stays hidden.
        assertEquals(activity.getString(R.string.msg_swipe_keypad), info());
        assertFalse(view(R.id.calc_degrad_textview).isShown());
        ViewPager pager = view(R.id.keypad_viewpager);
        pager.beginFakeDrag();
        // Dragging 60% of the page width left turns the page; the hint then clears for good, also
        // after a new start.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        idle();
        assertEquals("", info());
        assertTrue(view(R.id.calc_degrad_textview).isShown());
        start("basic");
        assertEquals("", info());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeKeypadHoldsEveryKey() {
        start("basic");
        // In landscape one KeypadLandView page holds every key, so square and Deg/Rad work without
        // paging.
        assertTrue(((ViewPager) view(R.id.keypad_viewpager)).getChildAt(0) instanceof KeypadLandView);
        type("3");
        click(R.id.calc_square_button);
        assertEquals("9", formula());
        assertEquals(R.drawable.calc_txt_c, imageOf(R.id.calc_clear_button));
        click(R.id.calc_degrad_button);
        assertEquals("Rad", text(R.id.calc_degrad_textview));
        assertEquals(R.drawable.calc_txt_deg, imageOf(R.id.calc_degrad_button));
    }

    @Test
    public void keyPressVibratesWhenSettingsSaySo() {
        pref("setting_keypad_touch_vibration_onoff", true);
        start("basic");
        type("7");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Each key press vibrates for 30 ms.
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void historyListsEachCalculation() {
        start("basic");
        type("2+3=4*5=");
        click(R.id.history_btn_imageview);
        ListView list = view(R.id.history_listview);
        assertEquals(2, list.getCount());
        // Newest first: row 0 is 4×5 with its result on a second line.
        assertEquals("4×5\n=20", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.formula_edittext)).getText().toString());
        assertFalse(view(R.id.history_empty_textview).isShown());
    }

    @Test
    public void historyRowLoadsBackIntoTheCalculator() {
        start("basic");
        type("9-4=C");
        AlertDialog menu = openRow(0);
        // The row menu has four items, used by the following tests as load, copy, delete one and
        // delete all.
        assertEquals(4, menu.getListView().getCount());
        shadowOf(menu).clickOnItem(0);
        settle();
        // Loading puts the expression back and closes the drawer; the minus shows as "−" (U+2212),
        // not "-".
        assertEquals("9−4", formula());
        assertFalse(activity.isRightDrawerOpen());
    }

    @Test
    public void historyRowCopiesToTheClipboard() {
        start("basic");
        type("9-4=");
        shadowOf(openRow(0)).clickOnItem(1);
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy joins expression and result with a newline on the clipboard and toasts success.
        assertEquals("9−4\n=5", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_to_clipboard_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyRowDeletesOne() {
        start("basic");
        type("1+1=2+2=");
        // Deleting one row removes it from both the table and the list.
        shadowOf(openRow(0)).clickOnItem(2);
        idle();
        assertEquals(1, historyCount());
        assertEquals(1, ((ListView) view(R.id.history_listview)).getCount());
    }

    @Test
    public void historyDeletesAllAfterConfirming() {
        start("basic");
        type("1+1=2+2=");
        shadowOf(openRow(1)).clickOnItem(3);
        // Delete all asks first; the positive button empties the table, shows the empty text and
        // hides the delete button.
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, historyCount());
        assertTrue(view(R.id.history_empty_textview).isShown());
        assertFalse(view(R.id.delete_button).isShown());
    }
}
