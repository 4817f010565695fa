/*
 * Tests the activity frame around every calculator screen. That covers launch counters in the
 * default shared preferences, the left and right drawers, the order in which Back acts, the
 * background colour mode, the left menu items and the popups shown after a delayed check. Because
 * the main looper is pumped by hand, open() steps the drawer scroll frame by frame, key() sends
 * key-up straight to the activity, and afterVerify advances one second. The preferences persist
 * across start calls within a test, as run_count reaching 2 shows, so the number of run() calls
 * sets the counts that the popup gates read.
 */
package com.bellatia.calc.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bellatia.calc.basic.ui.activity.InfoActivity;
import com.bellatia.calc.basic.ui.activity.SettingsActivity;
import com.bellatia.calc.basic.ui.activity.TranslateActivity;
import com.bellatia.calc.basic.ui.dday.MenuType;
import com.bellatia.calc.basic.utils.Application;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The app's frame: start counters, drawers, Back, background colour, left menu items and the request popups. */
public class FrameTest extends AppTestBase {

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    DrawerLayout drawer() {
        return view(R.id.drawer_layout);
    }

    /** Lets the drawers' slide animations run to their end (Robolectric draws no frames), then asks. */
    boolean open(int gravity) {
        // Forty steps of 16 ms give 640 ms of simulated time, and computeScroll moves the drawer
        // one step each time. Fewer steps can leave a drawer mid-slide, so isDrawerOpen would
        // report false.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer().computeScroll();
        }
        idle();
        return drawer().isDrawerOpen(gravity);
    }

    void key(int code) {
        // Only key-up is sent, as the activity reacts in onKeyUp.
        activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    /** Taps a left-drawer item: a calculator on the page (tagged with its type) or a fixed cell (id = ordinal). */
    void menu(MenuType type) {
        View drawer = view(R.id.left_drawer);
        View item = drawer.findViewWithTag(type);
        (item != null ? item : drawer.findViewById(type.ordinal())).performClick();
        idle();
    }

    /** Runs the delayed paid-user check, which ends with the request popups. */
    void afterVerify() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    String dialogTitle() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog exists or the latest was dismissed, so tests can assert that
        // no popup appeared.
        return d == null || !d.isShowing() ? null : shadowOf(d).getTitle().toString();
    }

    @Test
    public void startRecordsInstallTimeOnceAndCountsRuns() {
        // The first start writes install_time and a run count of 1. The second start keeps the
        // install time and raises the count to 2.
        start("basic");
        long installed = prefs().getLong("install_time", 0);
        assertTrue(installed > 0);
        assertEquals(1, prefs().getInt("run_count", 0));
        start("basic");
        assertEquals(installed, prefs().getLong("install_time", 0));
        assertEquals(2, prefs().getInt("run_count", 0));
    }

    @Test
    public void leftDrawerOpensFromMenuButtonTitleAndMenuKey() {
        start("basic");
        click(R.id.menu_button_layout);
        assertTrue(open(GravityCompat.START));
        // The menu key toggles the left drawer, closing it when open and opening it when closed.
        key(KeyEvent.KEYCODE_MENU);
        assertFalse(open(GravityCompat.START));
        click(R.id.title_textview);
        assertTrue(open(GravityCompat.START));
        key(KeyEvent.KEYCODE_MENU);
        assertFalse(open(GravityCompat.START));
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(open(GravityCompat.START));
    }

    @Test
    public void rightDrawerOpensFromHistoryButtonAndIsLockedWhereTheCodeLocksIt() {
        start("basic");
        click(R.id.history_btn_imageview);
        assertTrue(open(GravityCompat.END));
        start("dday");
        // On dday the history drawer is locked closed. On currency it is locked after confirming a
        // colour, while the left drawer stays unlocked.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer().getDrawerLockMode(GravityCompat.END));
        start("currency");
        menu(MenuType.CHANGECOLOR);
        click(R.id.color_change_confirm_imageview);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer().getDrawerLockMode(GravityCompat.END));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer().getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void backCancelsColourModeClosesDrawerAndExitsOnTheSecondPress() {
        start("basic");
        menu(MenuType.CHANGECOLOR);
        assertEquals(View.VISIBLE, view(R.id.color_change_layout).getVisibility());
        // Back acts in order: the first press leaves colour mode, the next closes an open drawer,
        // and neither shows a toast.
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, view(R.id.color_change_layout).getVisibility());
        click(R.id.history_btn_imageview);
        assertTrue(open(GravityCompat.END));
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(open(GravityCompat.END));
        assertNull(ShadowToast.getLatestToast());
        // With nothing left to close, Back opens the left drawer and shows the exit toast. Only
        // the press after that finishes the activity.
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(open(GravityCompat.START));
        assertEquals(activity.getString(R.string.msg_back_pressed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backHidesTheCurrencyKeypadFirst() {
        start("currency");
        View keypad = view(R.id.keypad_view);
        long t = SystemClock.uptimeMillis();
        // A finger down alone on the currency field shows its keypad, and Back then only hides it,
        // with no drawer and no toast.
        view(R.id.from_currency_edittext).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(keypad.isShown());
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(open(GravityCompat.START));
        assertNull(ShadowToast.getLatestToast());
    }

    /** A finger goes down at (x, y) of the window and, when dx is not 0, moves dx to the right; else it lifts. */
    void touch(float x, float y, float dx) {
        View decor = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // When dx is not 0 the finger moves but is never lifted, so the gesture stays as a drag.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, dx == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x + dx, y, 0));
        idle();
    }

    void drag(float dx) {
        touch(100, 200, dx);
    }

    /** A tap on a view, through the window. */
    void tap(int id) {
        View v = view(id);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The tap lands on the view's centre in window coordinates and goes through the decor
        // view, so an overlay above the view receives it first.
        touch(at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
    }

    static float hue(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[0];
    }

    static void assertTint(int color, ImageView bg) {
        // The expected filter is compared by equality on its colour and mode.
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.OVERLAY), bg.getColorFilter());
    }

    @Test
    public void colourDragKeepsWithTickAndRestoresWithBack() {
        start("basic");
        int saved = Application.bgColor;
        menu(MenuType.CHANGECOLOR);
        // A 15000 pixel drag is expected to turn the hue by 60°, so 250 pixels per degree. The
        // check wraps at 360 and allows 1° of slack.
        drag(250 * 60);
        assertEquals((hue(saved) + 60) % 360, hue(Application.bgColor), 1);
        assertTint(Application.bgColor, view(R.id.calc_bg_imageview));
        // The back icon drops the dragged colour and restores the saved one.
        click(R.id.color_change_back_imageview);
        assertEquals(saved, Application.bgColor);
        assertTint(saved, view(R.id.calc_bg_imageview));

        menu(MenuType.CHANGECOLOR);
        tap(R.id.calc_num_7_button);               // the overlay takes the finger: no key is typed
        assertEquals("0", text(R.id.calc_formula_edittext));
        drag(250 * 120);
        int picked = Application.bgColor;
        click(R.id.color_change_confirm_imageview);
        // Zeroing the static field before the next start shows that the confirmed colour is loaded
        // again at start, not just left in memory.
        Application.bgColor = 0;
        start("tip");
        assertEquals(picked, Application.bgColor);
        assertTint(picked, view(R.id.calc_bg_imageview));
        // The info, settings and translate screens, built on their own, show the same tint.
        for (Class<?> screen : new Class<?>[] { InfoActivity.class, SettingsActivity.class, TranslateActivity.class }) {
            android.app.Activity a = Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class)).setup().get();
            assertTint(picked, (ImageView) a.findViewById(R.id.calc_bg_imageview));
        }
    }

    @Test
    public void calculatorItemsShowThisOneOpenAnInstalledOneOrOfferItsStorePage() {
        start("basic");
        click(R.id.menu_button_layout);
        // Picking the calculator already running only closes the drawer and starts nothing.
        menu(MenuType.BASIC);
        assertFalse(open(GravityCompat.START));
        assertNull(startedActivity());

        menu(MenuType.CURRENCY);
        // A calculator that is not installed gets a dialog titled with its name, and its positive
        // button opens its store page.
        assertEquals(activity.getString(R.string.menu_exchange), dialogTitle());
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.bellatia.calc.currency&referrer=utm_source%3Dcalc",
                startedActivity().getDataString());

        ComponentName loan = new ComponentName("com.bellatia.calc.loan", "com.bellatia.calc.loan.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(loan);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity for the loan package makes it count as installed, so the
        // item launches it directly and finishes this activity.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(loan, launcher);
        menu(MenuType.LOAN);
        assertEquals(loan, startedActivity().getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "tr")
    public void inTurkishTheAppStartsAndItsMenuItemShowsIt() {
        start("interest");                         // upper-cased in Turkish, "interest" would name no calculator
        click(R.id.menu_button_layout);
        // The item of the running calculator is marked selected in the left drawer.
        assertTrue(view(R.id.left_drawer).findViewWithTag(MenuType.INTEREST).isSelected());
        menu(MenuType.INTEREST);
        assertFalse(open(GravityCompat.START));
        assertNull(startedActivity());
    }

    @Test
    public void moreAppsFlagshipInfoAndSettingsOpenWhatTheyName() {
        start("basic");
        menu(MenuType.MOREAPPS);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/search?q=pub:ExampleStudio", startedActivity().getDataString());
        // The tracker's last hit carries the event action "more_apps".
        assertEquals("more_apps", Tracker.lastHit.get("&ea"));

        menu(MenuType.MYAPP);
        assertEquals(activity.getString(R.string.app_name_calc), dialogTitle());
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.bellatia.calc&referrer=utm_source%3Dcalc", startedActivity().getDataString());

        menu(MenuType.INFO);
        // Info and Settings each start their own activity.
        assertEquals(InfoActivity.class.getName(), startedActivity().getComponent().getClassName());
        menu(MenuType.SETTINGS);
        assertEquals(SettingsActivity.class.getName(), startedActivity().getComponent().getClassName());
    }

    /** Starts the app once more, the popup it ends with; a person who uses it presses Later on that and taps a key. */
    String run(boolean use) {
        start("basic");
        afterVerify();
        String title = dialogTitle();
        if (use) {
            if (title != null)
                dialogButton(AlertDialog.BUTTON_NEUTRAL);
            // Tapping key 7 is the use that the popup gates count.
            tap(R.id.calc_num_7_button);
        }
        return title;
    }

    @Test
    public void rateUsPopupAfterSixRunsWithUse() {
        // Five runs with a use each, then a sixth, bring the rate-us popup.
        for (int i = 0; i < 5; i++)
            run(true);
        assertEquals(activity.getString(R.string.title_rate_us), run(true));
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.bellatia.calc.basic&referrer=utm_source%3Drateus",
                startedActivity().getDataString());
        // After the broadcast, Negative on the latest popup stores that the review popup is not to
        // be shown again.
        activity.receivedBroadcast();
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean("no_more_review_popup", false));
    }

    @Test
    public void recommendPopupSharesTheApp() {
        run(true);
        // One used run, then a second start, brings the recommend popup.
        assertEquals(activity.getString(R.string.recommend), run(false));
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        Intent share = startedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.recommend_content), share.getStringExtra(Intent.EXTRA_TEXT));
        activity.receivedBroadcast();
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean("no_more_share_popup", false));
    }

    @Test
    public void newAppPopupOpensTheStorePageAndMovesToTheNextApp() {
        // With run_count preset to 2 and a new-app time of 1, the next start is run 3 with that
        // time already due. Its popup opens the store page and moves the next app name to "level".
        prefs().edit().putInt("run_count", 2).putLong("new_app_ads_next_req_time", 1).commit();
        start("basic");
        afterVerify();
        assertEquals(activity.getString(R.string.developer_new_app_title), dialogTitle());
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.bellatia.calc&referrer=utm_source%3Dcalc", startedActivity().getDataString());
        assertEquals("level", prefs().getString("new_app_ads_name", null));
    }

    /** Which popup the purchase broadcast ends with, once the new-app time and next app are as given. */
    String popupFor(long newAppTime, String newApp) {
        prefs().edit().putLong("new_app_ads_next_req_time", newAppTime).putString("new_app_ads_name", newApp).commit();
        // Dismissing the last popup first means dialogTitle reports only what the broadcast shows.
        // This needs a popup to have been shown earlier in the test.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        activity.receivedBroadcast();
        idle();
        return dialogTitle();
    }

    @Test
    public void popupGatesFollowRunAndUseCounts() {
        String rate = RuntimeEnvironment.getApplication().getString(R.string.title_rate_us);
        String share = RuntimeEnvironment.getApplication().getString(R.string.recommend);
        for (int i = 0; i < 4; i++)
            assertNull(run(i == 3));                // none before a use; the first run sets the new-app time
        assertTrue(prefs().getLong("new_app_ads_next_req_time", 0) > System.currentTimeMillis());
        assertEquals(share, run(true));             // run 5, one use
        assertEquals(share, run(true));             // run 6, two uses: not yet the review
        // Run 7, even without a use, shows the review popup.
        assertEquals(rate, run(false));
        dialogButton(AlertDialog.BUTTON_NEGATIVE);  // no more
        // Declining the review leaves run 8 with the recommend popup, which is declined too.
        assertEquals(share, run(false));
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertNull(run(false));                     // run 9: the new-app time has not come

        shadowOf(activity.getPackageManager()).installPackage(pkg("com.bellatia.calc"));
        shadowOf(activity.getPackageManager()).installPackage(pkg("com.bellatia.timer"));
        // With "calc" installed, the new-app popup describes the level app and then moves the next
        // name to "flash".
        assertEquals(activity.getString(R.string.developer_new_app_title), popupFor(1, "calc"));
        assertEquals(activity.getString(R.string.developer_new_app_desc_level),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("flash", prefs().getString("new_app_ads_name", null));
        // When "timer" is installed, no popup shows, the next name becomes "calc" and the next
        // time moves more than 13 days ahead.
        assertNull(popupFor(1, "timer"));
        assertEquals("calc", prefs().getString("new_app_ads_name", null));
        assertTrue(prefs().getLong("new_app_ads_next_req_time", 0) > System.currentTimeMillis() + 13 * 24 * 3600 * 1000L);
        assertNull(run(false));
        assertNull(popupFor(1, "calc"));            // run 10 is not a third run
    }

    static android.content.pm.PackageInfo pkg(String name) {
        // Only the package name is filled, which is enough for installPackage to register it.
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        return info;
    }

    @Test
    public void pendingLanguageIsAppliedAtStart() {
        Locale before = Locale.getDefault();
        // The pending "ko" language must be in the configuration right after start.
        prefs().edit().putString("pending_update_locale", "ko").commit();
        try {
            start("basic");
            assertEquals("ko", activity.getResources().getConfiguration().locale.getLanguage());
        } finally {
            // The default locale is restored in every case, so later tests do not run in the
            // applied language.
            Locale.setDefault(before);
        }
    }
}
