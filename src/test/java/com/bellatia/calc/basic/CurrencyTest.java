/*
 * Runs the currency screen end to end against a local HTTP server. setUp starts the server on a
 * free port, writes its address to the server_url preference and clears cached statics in
 * PremiumApi and CurrencyCore. Helpers wait for the rate download, pick spinner items by code and
 * open row menus, and each test checks the shown texts, the preferences and the rates file. The
 * converted amounts are shown to two decimals, and the info line shows rates to five.
 */
package com.bellatia.calc.basic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.basic.engine.CurrencyCore;
import com.bellatia.calc.basic.engine.PremiumApi;
import com.bellatia.calc.basic.ui.dday.CurrencyRateItem;
import com.bellatia.calc.basic.ui.dday.CurrencyRateItemComparator;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.server.CurrencyServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The currency converter (app com.bellatia.calc.currency), with rates from the local server stand-in. */
public class CurrencyTest extends AppTestBase {
    private HttpServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        server = CurrencyServer.start(0);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the URL is stored before the activity reads it.
        prefs.edit().putString("server_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        // These statics outlive any single activity, so they are cleared by reflection; otherwise
        // a test could start with rates or a date loaded by the previous test.
        setStatic(PremiumApi.class, "instance", null);
        setStatic(CurrencyCore.class, "rates", null);
        setStatic(CurrencyCore.class, "lastBuildDate", null);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once; the next setUp starts a new one.
        server.stop(0);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Starts the currency app and waits (bounded) until the rates downloaded 1 s after the start are shown. */
    private void startWithRates() throws InterruptedException {
        start("currency");
        waitForRates();
    }

    private void waitForRates() throws InterruptedException {
        // The app fetches the rates one second after start, so the looper clock is moved past that
        // point first.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The download finishes in real time, outside the looper clock. The loop polls up to 100
        // times at 50 ms, about 5 s in all, and idles after each sleep so the result can reach the
        // screen; if no date appears it returns anyway and the assertions fail.
        for (int i = 0; i < 100 && text(R.id.update_datetime_textview).isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private void advance(int ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Binds each spinner item through the adapter and compares its text_textview with the code;
     * returns -1 when no item matches.
     */
    private int position(Spinner spinner, String code) {
        for (int i = 0; i < spinner.getCount(); i++) {
            View v = spinner.getAdapter().getView(i, null, spinner);
            if (((TextView) v.findViewById(R.id.text_textview)).getText().toString().equals(code)) return i;
        }
        return -1;
    }

    private void select(int spinnerId, String code) {
        Spinner spinner = view(spinnerId);
        spinner.setSelection(position(spinner, code));
        // Gives the selection 100 ms of looper time to update the screen.
        advance(100);
    }

    /** Row i of the currency list, as its adapter binds it. */
    private View row(int i) {
        ListView list = view(R.id.currency_listview);
        // Binds a fresh row through the adapter instead of taking an on-screen child, so no layout
        // pass is needed and any index works.
        return list.getAdapter().getView(i, null, list);
    }

    private String rowText(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    /** Taps row i of the currency list and picks item of its menu. */
    private void rowMenu(int i, int item) {
        // Clicking the bound row opens its menu dialog; the item index is passed as both position
        // and id.
        row(i).performClick();
        ((AlertDialog) dialog()).getListView().performItemClick(null, item, item);
        advance(100);
    }

    private boolean keypadShown() {
        return view(R.id.keypad_view).getVisibility() == View.VISIBLE;
    }

    @Test
    public void firstScreenWithoutRatesThenDownloadShowsDateAndRates() throws Exception {
        // first run with the server out of reach: no rates file, nothing to convert with, but the screen works
        int port = server.getAddress().getPort();
        // The port is kept so the server can come back on the address that server_url still holds.
        server.stop(0);
        start("currency");
        // With no rates, every rate reads as 0, so the conversions show 0 and the screen still
        // opens.
        assertEquals("", text(R.id.update_datetime_textview));
        assertEquals("0", text(R.id.to_currency_textview));
        assertEquals("1 USD = 0 EUR", text(R.id.info_textview));
        assertEquals("0", rowText(0, R.id.amount_textview));
        // with the server back, the refresh icon downloads USD.json into the app's storage
        server = CurrencyServer.start(port);
        click(R.id.refresh_imageview);
        waitForRates();
        assertTrue(text(R.id.update_datetime_textview).startsWith("2024.01.0"));
        assertTrue(new File(activity.getExternalFilesDir(null), "USD.json").isFile());
        // an empty amount counts as 1
        assertEquals("0.91", text(R.id.to_currency_textview));
        // The 0.91 above is this 0.91274 rate, rounded to two decimals, for an amount of 1.
        assertEquals("1 USD = 0.91274 EUR", text(R.id.info_textview));
    }

    @Test
    public void convertsTheTypedAmount() throws Exception {
        startWithRates();
        click(R.id.calc_num_1_button, R.id.calc_num_0_button);
        assertEquals("10", text(R.id.from_currency_edittext));
        // 10 × 0.91274 = 9.1274, which is shown as 9.13.
        assertEquals("9.13", text(R.id.to_currency_textview));
        // the list shows every other currency for the same amount: GBP first (a favourite)
        assertEquals("GBP", rowText(0, R.id.code_textview));
        // The row converts the same 10 USD, about 7.9 GBP at the rate shown in brackets.
        assertEquals("7.9", rowText(0, R.id.amount_textview));
        assertEquals("(1 USD = 0.79 GBP)", rowText(0, R.id.rate_textview));
    }

    @Test
    public void choosesAndSwapsTheCurrencies() throws Exception {
        startWithRates();
        click(R.id.calc_num_1_button, R.id.calc_num_0_button, R.id.calc_num_0_button);
        // The amount of 100 stays when the from currency changes; only the rate changes.
        select(R.id.from_currency_spinner, "JPY");
        assertEquals("1 JPY = 0.00642 EUR", text(R.id.info_textview));
        View shown = ((Spinner) view(R.id.from_currency_spinner)).getSelectedView();
        assertEquals(R.drawable.zflag_jpy, shadowOf(((ImageView) shown.findViewById(R.id.icon_imageview)).getDrawable()).getCreatedFromResId());
        // 100 JPY × 0.00642 = 0.642, which is shown as 0.64.
        assertEquals("0.64", text(R.id.to_currency_textview));
        select(R.id.to_currency_spinner, "KRW");
        // The amount is still 100 JPY, now converted to KRW.
        assertEquals("918.49", text(R.id.to_currency_textview));
        click(R.id.swap_imageview);
        // Gives the work that follows the swap 300 ms of looper time before the checks.
        advance(300);
        assertEquals("1 KRW = 0.10887 JPY", text(R.id.info_textview));
        // After the swap, 100 KRW × 0.10887 = 10.887, which is shown as 10.89; the amount stays at
        // 100.
        assertEquals("10.89", text(R.id.to_currency_textview));
    }

    @Test
    public void listRowMenuSetsFromAndTo() throws Exception {
        startWithRates();
        // The flag starts false and is set the first time a row menu is used.
        assertFalse(prefs.getBoolean("is_currency_list_click_xp", false));
        // In the row menu, item 0 sets the row's currency as from, item 1 sets it as to, and item
        // 2 adds or removes it as a favourite.
        rowMenu(0, 0); // GBP as from
        assertTrue(prefs.getBoolean("is_currency_list_click_xp", false));
        // Rates are per USD, so for GBP as from, 1 GBP = 1.26633 USD, and 1.26633 × 0.91274 ≈
        // 1.15583 EUR.
        assertEquals("1 GBP = 1.15583 EUR", text(R.id.info_textview));
        // USD is the last stored favourite and favourites are shown in reverse, so USD heads the
        // list once it is no longer the from currency.
        assertEquals("USD", rowText(0, R.id.code_textview));
        rowMenu(0, 1); // USD as to
        assertEquals("1 GBP = 1.26633 USD", text(R.id.info_textview));
    }

    @Test
    public void favouritesAreSeededPinnedFirstAddedAndRemoved() throws Exception {
        startWithRates();
        // The seeded favourites are stored in the reverse of their display order.
        assertEquals("KRW;CNY;JPY;CAD;AUD;GBP;EUR;USD", prefs.getString("favorite_currency_string_list", ""));
        List<String> codes = new ArrayList<>();
        // The display reverses the stored list and skips USD and EUR, the current from and to
        // currencies: GBP, AUD, CAD, JPY, CNY and KRW, then BRL as the first currency that is not
        // a favourite.
        for (int i = 0; i < 7; i++) codes.add(rowText(i, R.id.code_textview));
        assertEquals(Arrays.asList("GBP", "AUD", "CAD", "JPY", "CNY", "KRW", "BRL"), codes);
        rowMenu(0, 2); // remove GBP
        // Removing a favourite drops its code from the stored string and leaves the order of the
        // rest unchanged.
        assertEquals("KRW;CNY;JPY;CAD;AUD;EUR;USD", prefs.getString("favorite_currency_string_list", ""));
        assertEquals("AUD", rowText(0, R.id.code_textview));
        assertEquals("BRL", rowText(5, R.id.code_textview));
        // After the removal the five favourites AUD to KRW fill rows 0 to 4, so BRL is row 5.
        rowMenu(5, 2); // add BRL
        assertEquals("KRW;CNY;JPY;CAD;AUD;EUR;USD;BRL", prefs.getString("favorite_currency_string_list", ""));
        // An added code is appended to the stored string, which puts it first on screen.
        assertEquals("BRL", rowText(0, R.id.code_textview));
    }

    @Test
    public void keypadEvaluatesAndHidesByResultBackAndScroll() throws Exception {
        startWithRates();
        click(R.id.calc_num_1_button, R.id.calc_num_0_button, R.id.calc_num_0_button, R.id.calc_plus_button,
                R.id.calc_num_2_button, R.id.calc_num_0_button);
        assertEquals("100+20", text(R.id.from_currency_edittext));
        // The expression is converted before it is evaluated: 120 × 0.91274 = 109.5288, which is
        // shown as 109.53.
        assertEquals("109.53", text(R.id.to_currency_textview));
        // The first result press replaces the expression with its value and leaves the keypad
        // shown.
        click(R.id.calc_result_button); // evaluates
        assertEquals("120", text(R.id.from_currency_edittext));
        assertTrue(keypadShown());
        // Pressing result again on an evaluated value hides the keypad; hiding finishes only after
        // the clock moves on, which is why 400 ms are advanced.
        click(R.id.calc_result_button); // hides
        advance(400);
        assertFalse(keypadShown());
        // While the keypad is hidden, keypad_back_imageview is the control that brings it back.
        assertEquals(View.VISIBLE, view(R.id.keypad_back_imageview).getVisibility());
        click(R.id.keypad_back_imageview);
        assertTrue(keypadShown());
        // Back hides the keypad and does not open the menu
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        advance(400);
        assertFalse(keypadShown());
        // The right drawer stays closed, so the Back press only hid the keypad.
        assertFalse(activity.isRightDrawerOpen());
        // a finger drag on the list hides it too
        click(R.id.keypad_back_imageview);
        ListView list = view(R.id.currency_listview);
        long t = SystemClock.uptimeMillis();
        // The finger moves 80 px up between down and up, which the list takes as a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 20, 0));
        advance(400);
        assertFalse(keypadShown());
    }

    @Test
    public void remembersCodesAlwaysAndAmountsWhenKeepLastIsOn() throws Exception {
        startWithRates();
        click(R.id.calc_num_5_button);
        // The new from currency is remembered across the restart below.
        select(R.id.from_currency_spinner, "GBP");
        restart();
        assertEquals("5", text(R.id.from_currency_edittext));
        assertEquals("1 GBP = 1.15583 EUR", text(R.id.info_textview));
        // With this setting off, the next start leaves the amount empty, but the currency codes
        // are still restored.
        prefs.edit().putBoolean("setting_keep_last_input_onoff", false).commit();
        restart();
        assertEquals("", text(R.id.from_currency_edittext));
        assertEquals("1 GBP = 1.15583 EUR", text(R.id.info_textview));
    }

    private void restart() {
        // The old activity goes through pause, stop and destroy before a new one is built, as in a
        // real restart; the preferences survive in between.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @Test
    public void loadRatesKeepsTheOldDateOnABadDateAndTheOldRatesOnBadJson() throws Exception {
        server.stop(0);                            // no download may overwrite the file below
        start("currency");
        File file = new File(activity.getExternalFilesDir(null), "USD.json");
        write(file, "{\"last_build_date\":\"Tue, 02 Jan 2024 16:00:00 CET\",\"USD\":1,\"EUR\":2}");
        // Reads the file written just above, since no download can replace it.
        CurrencyCore.loadRates("USD");
        String date = CurrencyCore.getLastBuildDate();
        assertTrue(date.startsWith("2024.01.0"));
        // A date that cannot be parsed leaves the previous date in place, while the rates in the
        // same file still replace the old ones.
        write(file, "{\"last_build_date\":\"yesterday\",\"USD\":1,\"EUR\":3}");
        CurrencyCore.loadRates("USD");
        assertEquals(date, CurrencyCore.getLastBuildDate());
        assertEquals(3.0, CurrencyCore.getRate("EUR"), 0);
        // A code that the file lacks reads as rate 0.
        assertEquals(0, CurrencyCore.getRate("KRW"), 0);   // a code the file lacks
        write(file, "not json");
        // Text that is not JSON keeps the rates from the last good load, and so does a missing
        // file below.
        CurrencyCore.loadRates("USD");
        assertEquals(3.0, CurrencyCore.getRate("EUR"), 0);
        file.delete();
        CurrencyCore.loadRates("USD");
        assertEquals(3.0, CurrencyCore.getRate("EUR"), 0);
    }

    private static void write(File file, String text) throws Exception {
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
    }

    @Test
    public void pinnedItemsSortFirstThenByNameIgnoringCase() {
        CurrencyRateItem a = new CurrencyRateItem("A", "zeta"), b = new CurrencyRateItem("B", "Alpha"), c = new CurrencyRateItem("C", "beta");
        c.pinned = true;
        List<CurrencyRateItem> list = new ArrayList<>(Arrays.asList(a, b, c));
        // Pinned items come first, then names compared without case: beta (pinned), Alpha, zeta;
        // the comparator is built with null here.
        Collections.sort(list, new CurrencyRateItemComparator(null));
        assertEquals(Arrays.asList(c, b, a), list);
    }
}
