/*
 * Hosts one calculator screen chosen by the app's name, plus a left menu drawer, a right drawer
 * that the screens fill, a hue-swipe background editor, banner and exit interstitial ads, and the
 * in-app purchase hooks. onCreate picks or restores contentFragment, counts runs in default
 * SharedPreferences, wires the drawers and the color overlay, and starts ads unless the user has
 * paid. Menu entries and other callers reach the screen through the update/send methods, which
 * forward only when contentFragment has the matching type. The run and use counts, together with
 * stored next-request times, decide when the interstitial and the review, share and new-app popups
 * appear.
 */
package com.bellatia.calc.basic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.framework.CustomAdlibFragmentActivity;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.ui.control.BuyPremiumDialog;
import com.bellatia.calc.basic.ui.dday.CalculatorFragment;
import com.bellatia.calc.basic.ui.dday.DdayFragment;
import com.bellatia.calc.basic.ui.dday.DiscountFragment;
import com.bellatia.calc.basic.ui.dday.ExchangeFragment;
import com.bellatia.calc.basic.ui.dday.FuelFragment;
import com.bellatia.calc.basic.ui.dday.HealthFragment;
import com.bellatia.calc.basic.ui.dday.InterestFragment;
import com.bellatia.calc.basic.ui.dday.LoanFragment;
import com.bellatia.calc.basic.ui.dday.MainMenuFragment;
import com.bellatia.calc.basic.ui.dday.MenuType;
import com.bellatia.calc.basic.ui.dday.ShoppingFragment;
import com.bellatia.calc.basic.ui.dday.TipFragment;
import com.bellatia.calc.basic.ui.dday.UnitFragment;
import com.bellatia.calc.basic.ui.dday.VatFragment;
import com.bellatia.calc.basic.utils.Application;
import com.bellatia.iabhelper.utils.IabBroadcastListener;
import com.bellatia.iabhelper.utils.IabBroadcastReceiver;
import com.bellatia.iabhelper.utils.IabException;
import com.bellatia.iabhelper.utils.IabHelper;
import com.bellatia.iabhelper.utils.InventoryListener;
import com.bellatia.iabhelper.utils.Purchase;
import com.bellatia.iabhelper.utils.PurchaseListener;
import com.bellatia.iabhelper.utils.SetupListener;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.AppUtils;
import com.bellatia.libjee.utils.DateDiff;
import com.bellatia.libjee.utils.LocaleUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * Registered as click listener for the color overlay buttons, as touch listener for the hue-drag
 * view, and as broadcast listener so inventory changes trigger a new purchase query.
 */
public class MainActivity extends CustomAdlibFragmentActivity implements
        View.OnClickListener, View.OnTouchListener, IabBroadcastListener {
    private static final String TAG = "MainActivity";

    DrawerLayout drawerLayout;
    FrameLayout leftDrawer;
    FrameLayout rightDrawer;
    MainMenuFragment leftDrawerFragment;
    DrawerLayout.DrawerListener rightDrawerListener;
    /**
     * The one main screen; restored from the saved bundle under "mContentFragment" or created from
     * the app name, and then type-checked by every forwarding method.
     */
    Fragment contentFragment;

    private ImageView bgImageView;
    private ViewGroup colorChangeLayout;
    private ImageView colorChangeBackImageView;
    private ImageView colorChangeConfirmImageView;
    private ImageView colorChangeArrowImageView;

    ViewGroup adLayout;
    AdView adView;
    private InterstitialAd interstitialAd;

    Handler handler;
    /**
     * Cleared in onSaveInstanceState and set again in onCreate and onResumeFragments, so it tracks
     * whether fragment state has already been saved.
     */
    private boolean canCommit;
    /**
     * Set by the back-key logic after its toast; while it is true, a back press with the left
     * drawer open finishes the activity.
     */
    boolean backPressedOnce = false;
    /**
     * Cleared only by exitWithoutAds, which stops onPause from showing or loading the exit
     * interstitial.
     */
    private boolean adsEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info(TAG, "onCreate");

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // Created first because the paid-user check posted at the end of onCreate runs on it.
        handler = new Handler();
        canCommit = true;

        // After a restart the fragment manager brings back the same fragment instance that
        // onSaveInstanceState stored, so a new screen is built only on a fresh start.
        if (savedInstanceState != null) {
            Logger.info(TAG, "onCreate, has savedInstanceState");
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContentFragment");
        }

        if (contentFragment == null) {
            // Upper-casing with Locale.US avoids locale-specific case rules, such as Turkish
            // dotted and dotless i, so an app name like "currency" maps to CURRENCY; a name with
            // no matching constant makes valueOf throw IllegalArgumentException.
            MenuType menuType = MenuType.valueOf(Application.appName.toUpperCase(Locale.US));
            switch (menuType) {
                case BASIC: contentFragment = new CalculatorFragment(); break;
                case CURRENCY: contentFragment = new ExchangeFragment(); break;
                case INTEREST: contentFragment = new InterestFragment(); break;
                case DDAY: contentFragment = new DdayFragment(); break;
                case DISCOUNT: contentFragment = new DiscountFragment(); break;
                case LOAN: contentFragment = new LoanFragment(); break;
                case UNIT: contentFragment = new UnitFragment(); break;
                case HEALTH: contentFragment = new HealthFragment(); break;
                case TIP: contentFragment = new TipFragment(); break;
                case VAT: contentFragment = new VatFragment(); break;
                case FUEL: contentFragment = new FuelFragment(); break;
                case SHOPPING: contentFragment = new ShoppingFragment(); break;
            }
        }

        // Only the shopping screen keeps the status bar; every other screen runs full screen, and
        // the flags are set before the layout is inflated.
        if (contentFragment instanceof ShoppingFragment) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        setContentView(R.layout.activity_main);

        // The restored or new screen is placed with replace, so the content container holds
        // exactly one fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, contentFragment).commit();

        leftDrawerFragment = new MainMenuFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.left_drawer, leftDrawerFragment).commit();

        // Store the install time on first run
        Context context = getApplicationContext();
        // A null application context reads as 0, and the write below is then skipped, so the time
        // is stored only on the first run that has a context.
        long installTime = context == null ? 0
                : PreferenceManager.getDefaultSharedPreferences(context).getLong("install_time", 0);
        if (installTime == 0) {
            Context appContext = getApplicationContext();
            if (appContext != null) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
                editor.putLong("install_time", System.currentTimeMillis());
                editor.commit();
            }
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawer = (FrameLayout) findViewById(R.id.left_drawer);
        rightDrawer = (FrameLayout) findViewById(R.id.right_drawer);
        drawerLayout.setFocusable(false);
        // Every drawer event goes through DrawerListener; rightDrawerListener is kept in a
        // separate field for the screens to set.
        drawerLayout.setDrawerListener(new DrawerListener(this));
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow_left, Gravity.START);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow_right, Gravity.END);

        // Increase the run count
        Context runCountContext = getApplicationContext();
        // This runs on every onCreate, including recreation after a restart, so run_count counts
        // activity creations rather than launches.
        if (runCountContext != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(runCountContext);
            int runCount = prefs.getInt("run_count", 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("run_count", runCount + 1);
            editor.commit();
        }

        bgImageView = (ImageView) findViewById(R.id.calc_bg_imageview);
        colorChangeLayout = (ViewGroup) findViewById(R.id.color_change_layout);
        findViewById(R.id.color_change_touch_view).setOnTouchListener(this);
        colorChangeBackImageView = (ImageView) findViewById(R.id.color_change_back_imageview);
        colorChangeBackImageView.setOnClickListener(this);
        colorChangeConfirmImageView = (ImageView) findViewById(R.id.color_change_confirm_imageview);
        colorChangeConfirmImageView.setOnClickListener(this);
        colorChangeArrowImageView = (ImageView) findViewById(R.id.color_change_arrow_imageview);
        // The saved color is copied into the shared Application.bgColor, which the hue drag edits
        // in place and setBgColorChangeMode either saves or reloads.
        Application.bgColor = CalcPrefs.getBgColor(getApplicationContext());
        applyBgColors();

        adLayout = (ViewGroup) findViewById(R.id.ad_layout);
        adView = (AdView) findViewById(R.id.ad_view);
        // The banner's height comes from AppUtils.getAdHeight and is truncated to whole pixels;
        // the width fills its parent.
        adView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) AppUtils.getAdHeight()));
        // Paid users get the banner hidden and no interstitial is created; everyone else gets the
        // banner request and the interstitial set up.
        if (CalcPrefs.isPaidUser(getApplicationContext())) {
            hideAds();
        } else {
            initAdPlatforms();
        }

        // The paid-user check is delayed by 1000 ms so that it runs after the first layout and
        // fragment commits.
        handler.postDelayed(new VerifyPaidUserRunnable(this), 1000);
    }

    @Override
    public void onClick(View v) {
        // The back button discards the edited color and the confirm button saves it; the empty ad
        // area opens the premium purchase dialog.
        switch (v.getId()) {
            case R.id.color_change_back_imageview:
                setBgColorChangeMode(false, false);
                break;
            case R.id.color_change_confirm_imageview:
                setBgColorChangeMode(false, true);
                break;
            // ad_empty_layout is not registered in onCreate, so this case runs only if another
            // view sets this activity as its click listener.
            case R.id.ad_empty_layout:
                BuyPremiumDialog.show(this, new MainControlListener(this));
                break;
        }
    }

    /**
     * X position at ACTION_DOWN; it is not moved during the drag, so each MOVE adds hue in
     * proportion to the total distance dragged so far.
     */
    private float touchStartX = 0;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.color_change_touch_view:
                float x = 0;
                float diff = 0;
                // Each MOVE event shifts the hue by the drag distance divided by 250. For example,
                // 125 px right of the start adds 0.5 degrees per event, so holding a drag keeps
                // rotating the hue.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        x = event.getX();
                        diff = (x - touchStartX) / 250;
                        float[] hsv = new float[3];
                        Color.colorToHSV(Application.bgColor, hsv);
                        hsv[0] += diff;
                        // A drag to the left can push the hue below zero; adding 360 first, for
                        // example -0.5 to 359.5, keeps Java's % from giving a negative result.
                        if (hsv[0] < 0) {
                            hsv[0] += 360.f;
                        }
                        // The modulo wraps a hue past the top of the range back to the start, for
                        // example 360.2 to 0.2.
                        hsv[0] %= 360.f;
                        Application.bgColor = Color.HSVToColor(hsv);

                        applyBgColors();
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    /**
     * An instance field, so use_count rises once per activity instance, on its first user
     * interaction, however many touches follow.
     */
    private boolean useCounted = false;

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Increase the use count, once a run
        Context useCountContext = getApplicationContext();
        // The flag is set before the write, so a later interaction never counts twice even if the
        // commit is slow.
        if (!useCounted && useCountContext != null) {
            useCounted = true;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(useCountContext);
            prefs.edit().putInt("use_count", prefs.getInt("use_count", 0) + 1).commit();
        }
    }

    /**
     * Shows a confirm dialog advertising a sibling app; NewAppDialogListener receives the app name
     * to act on the user's choice.
     */
    private void showNewAppAdsPopup(String appName) {
        Logger.info(TAG, "showNewAppAdsPopup: " + appName);
        // The level description is the default, so a stored name that matches none of the five
        // falls back to it.
        int resId = R.string.developer_new_app_desc_level;
        if (appName.equals("calc"))
            resId = R.string.developer_new_app_desc_calc;
        else if (appName.equals("level"))
            resId = R.string.developer_new_app_desc_level;
        else if (appName.equals("green"))
            resId = R.string.developer_new_app_desc_green;
        else if (appName.equals("timer"))
            resId = R.string.developer_new_app_desc_timer;
        else if (appName.equals("flash"))
            resId = R.string.developer_new_app_desc_flash;

        DialogUtils.showConfirmDialog(this, getString(R.string.developer_new_app_title),
                               getString(resId),
                               getString(R.string.menu_review),
                               getString(android.R.string.cancel),
                               false,
                               new NewAppDialogListener(this, appName));
    }

    @Override
    protected void onDestroy() {
        Logger.info(TAG, "onDestroy: Calc end~~~~~~~~~~~~~~~~~");
        // Open dialogs are dismissed so none remains tied to this destroyed activity's window.
        DialogUtils.dismissAll();

        // The receiver and helper are released and the helper reference cleared, so later billing
        // callbacks find it null and skip their work.
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }

        if (adView != null) {
            adView.destroy();
        }

        getApplication();
        Application.logDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        Logger.info(TAG, "onStart");
        super.onStart();
        // Start and stop reports are paired in onStart and onStop so analytics sees each visible
        // period of the activity.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        Logger.info(TAG, "onStop");
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onResume() {
        Logger.info(TAG, "onResume");
        super.onResume();
    }

    /**
     * Runs on every return to the foreground, after fragments resume, so settings changed on other
     * screens (ads, premium, locale) are applied here.
     */
    @Override
    protected final void onResumeFragments() {
        Logger.info(TAG, "onResumeFragments");
        canCommit = true;
        super.onResumeFragments();

        if (adView != null) {
            adView.resume();

            // WebView.resumeTimers is process-wide, so a throwaway WebView resumes the JavaScript
            // timers of all WebViews, the ad's included; any exception, such as one from creating
            // a WebView, is ignored.
            try {
                WebView webView = new WebView(this);
                webView.resumeTimers();
            } catch (Exception e) {
                // Nothing to do
            }
        }

        // Only the banner is hidden; the interstitial object and adsEnabled are left as they are,
        // and onPause checks the preference again.
        if (!CalcPrefs.isAdsEnabled(getApplicationContext())) {
            hideAds();
        }

        // The premium menu entry stays visible only while ads are still enabled.
        leftDrawerFragment.setPremiumVisible(CalcPrefs.isAdsEnabled(getApplicationContext()));

        // A locale change stored as pending is applied to the application context on resume.
        if (CalcPrefs.hasPendingUpdate(getApplicationContext())) {
            LocaleUtil.updateLocale(getApplicationContext(), CalcPrefs.getPendingUpdateLocale(getApplicationContext()), null);
        }

        Logger.info(TAG, "onResume, Application.sNeedToRestart: " + Application.needToRestart);
        // The flag is cleared before the restart so the new instance does not restart again;
        // finish and startActivity(getIntent()) recreate this screen with the new settings.
        if (Application.needToRestart) {
            Application.needToRestart = false;
            finish();
            startActivity(getIntent());
        }
    }

    @Override
    protected void onPause() {
        Logger.info(TAG, "onPause");
        super.onPause();

        // Mirrors onResumeFragments: pauseTimers on a throwaway WebView stops timers process-wide
        // while the activity is paused.
        if (adView != null) {
            adView.pause();

            try {
                WebView webView = new WebView(this);
                webView.pauseTimers();
            } catch (Exception e) {
                // Nothing to do
            }
        }

        // The exit interstitial is considered only when the activity is really closing, not on a
        // plain pause.
        if (isFinishing()) {
            boolean isShowInterstitial = false;
            if (CalcPrefs.isAdsEnabled(getApplicationContext())) {
                Context context = getApplicationContext();
                boolean isTimeToReq;
                if (context == null) {
                    isTimeToReq = false;
                } else {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    // The next-request time and run-count threshold live in default preferences;
                    // the run-count threshold defaults to 2.
                    long nextReqTime = prefs.getLong("interstitial_ads_next_req_time", 0);
                    int runCount = CalcPrefs.getRunCount(context);
                    int nextRunCount = prefs.getInt("interstitial_ads_next_run_count", 2);
                    // The first time no request time is stored, updateInterstitialTime writes one
                    // and no ad shows on this exit.
                    if (nextReqTime == 0) {
                        CalcPrefs.updateInterstitialTime(context);
                        isTimeToReq = false;
                    } else {
                        DateDiff now = new DateDiff();
                        DateDiff nextTime = new DateDiff(nextReqTime);
                        Logger.info("SettingPref", "now: " + now.getTime() + ", nextTime: " + nextTime.getTime());
                        // Both limits must be met. For example, with nextRunCount 2, run 5 after
                        // the stored time qualifies, while run 1 or any run before that time does
                        // not.
                        if (now.compareTo(nextTime) >= 0 && runCount >= nextRunCount)
                            isTimeToReq = true;
                        else
                            isTimeToReq = false;
                    }
                    Logger.info("SettingPref", "isTimeToReqInterstitialAds: " + isTimeToReq);
                }
                // A further floor of more than 3 runs: in the example above, run 3 would pass the
                // time and count test and still show nothing.
                if (isTimeToReq && CalcPrefs.getRunCount(getApplicationContext()) > 3)
                    isShowInterstitial = true;
                else
                    isShowInterstitial = false;
            }

            // The stored time is renewed both after a show and after a load request, so a failed
            // attempt also waits for the next period.
            if (isShowInterstitial && adsEnabled && interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    // If the ad was not ready at exit, only a load is requested; nothing in this
                    // method shows it afterwards.
                    interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(Application.testDeviceId).build());
                }
                CalcPrefs.updateInterstitialTime(getApplicationContext());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        Logger.info(TAG, "onSaveInstanceState");
        // Cleared before the state is saved, so it is already false when the fragment is stored
        // below.
        canCommit = false;
        // A fixed string entry is stored in the bundle before the superclass saves its own state.
        savedInstanceState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(savedInstanceState);
        // Stored under the same key that onCreate reads back, so the same screen returns after
        // recreation.
        getSupportFragmentManager().putFragment(savedInstanceState, "mContentFragment", contentFragment);
    }

    @Override
    public boolean onKeyUp(int keycode, KeyEvent event) {
        Logger.info(TAG, "onKeyUp, keycode: " + keycode);

        // The menu key toggles the left drawer and then still falls through to the superclass.
        if (keycode == KeyEvent.KEYCODE_MENU) {
            if (drawerLayout.isDrawerOpen(leftDrawer)) {
                drawerLayout.closeDrawer(leftDrawer);
            } else {
                drawerLayout.openDrawer(leftDrawer);
            }
        } else if (keycode == KeyEvent.KEYCODE_BACK) {
            // Back leaves color-edit mode first, discarding the unsaved color, and stops there.
            if (bgColorChangeMode) {
                setBgColorChangeMode(false, false);
                return true;
            } else if (contentFragment != null) {
                if (contentFragment instanceof ExchangeFragment) {
                    if (((ExchangeFragment) contentFragment).handleBackPressed()) {
                        return true;
                    }
                } else if (contentFragment instanceof UnitFragment) {
                    if (((UnitFragment) contentFragment).handleBackPressed()) {
                        return true;
                    }
                }
            }

            // From the main screen the order is: first back opens the menu and shows the toast,
            // and a second back while the menu is open finishes the activity. An open right drawer
            // is only closed.
            if (drawerLayout.isDrawerOpen(rightDrawer)) {
                drawerLayout.closeDrawer(rightDrawer);
            } else {
                if (!drawerLayout.isDrawerOpen(leftDrawer)) {
                    openLeftDrawer();
                } else if (backPressedOnce) {
                    finish();
                    return true;
                }

                // BackPressResetRunnable runs on a new thread and receives this activity;
                // backPressedOnce is set right after it is given to the thread.
                Toast.makeText(this, R.string.msg_back_pressed, Toast.LENGTH_SHORT).show();
                backPressedOnce = true;
                new Thread(new BackPressResetRunnable(this)).start();
            }
            return true;
        }
        // Every back press returns true above, so only other keys, including menu, reach the
        // superclass.
        return super.onKeyUp(keycode, event);
    }

    /**
     * Screens call this to fill the right drawer; replace keeps a single fragment in it.
     */
    public final void setRightDrawerFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.right_drawer, fragment).commit();
    }

    public final void setRightDrawerListener(DrawerLayout.DrawerListener listener) {
        rightDrawerListener = listener;
    }

    public final void showContent() {
        Logger.info(TAG, "showContent");
        drawerLayout.closeDrawers();
    }

    public final void openLeftDrawer() {
        Logger.info(TAG, "openLeftDrawer");
        drawerLayout.openDrawer(leftDrawer);
    }

    public final void openRightDrawerMenu() {
        Logger.info(TAG, "openRightDrawerMenu");
        drawerLayout.openDrawer(rightDrawer);
    }

    public final boolean isRightDrawerOpen() {
        return drawerLayout.isDrawerOpen(rightDrawer);
    }

    /**
     * Locks only the right drawer; setBgColorChangeMode re-locks it for the currency and unit
     * screens whenever it unlocks all drawers.
     */
    public final void lockRightDrawer() {
        Logger.info(TAG, "lockRightDrawer");
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
    }

    public final void unlockRightDrawer() {
        Logger.info(TAG, "unlockRightDrawer");
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightDrawer);
    }

    /**
     * All of these forwarding methods ignore the call when the current screen is null or a
     * different type, so a history choice from the menu affects only the matching calculator.
     */
    final public void updateBasicContent(String history, String formula) {
        if (contentFragment == null)
            return;
        if (contentFragment instanceof CalculatorFragment) {
            ((CalculatorFragment) contentFragment).applyFormula(history, formula);
        }
    }

    final public void sendInterestValue(int pos) {
        if (contentFragment == null)
            return;
        if (contentFragment instanceof InterestFragment) {
            ((InterestFragment) contentFragment).loadHistory(pos);
        }
    }

    final public void sendDiscountValue(int pos) {
        if (contentFragment == null)
            return;
        if (contentFragment instanceof DiscountFragment) {
            ((DiscountFragment) contentFragment).loadHistory(pos);
        }
    }

    final public void sendLoanValue(int pos) {
        if (contentFragment == null)
            return;
        if (contentFragment instanceof LoanFragment) {
            ((LoanFragment) contentFragment).loadHistoryRow(pos);
        }
    }

    final public void sendHealthValue(int pos) {
        if (contentFragment == null)
            return;
        if (contentFragment instanceof HealthFragment) {
            ((HealthFragment) contentFragment).loadHistory(pos);
        }
    }

    final public void sendTipValue(int pos) {
        if (contentFragment == null)
            return;
        if (contentFragment instanceof TipFragment) {
            ((TipFragment) contentFragment).restoreFromHistory(pos);
        }
    }

    final public void sendVatValue(int pos) {
        if (contentFragment == null)
            return;
        if (contentFragment instanceof VatFragment) {
            ((VatFragment) contentFragment).restoreFromHistory(pos);
        }
    }

    final public void sendFuelValue(int pos) {
        if (contentFragment == null)
            return;
        if (contentFragment instanceof FuelFragment) {
            ((FuelFragment) contentFragment).restoreFromHistory(pos);
        }
    }

    final public void sendShoppingValue(int pos) {
        if (contentFragment == null)
            return;
        if (contentFragment instanceof ShoppingFragment) {
            ((ShoppingFragment) contentFragment).loadShopping(pos);
        }
    }

    boolean bgColorChangeMode;

    /**
     * Enabling shows the overlay, blinks its hints and closes the drawers. Disabling either saves
     * Application.bgColor or reloads the saved color and repaints, then restores the drawer locks.
     */
    public final void setBgColorChangeMode(boolean enabled, boolean save) {
        Logger.info(TAG, "setBgColorChangeMode, on: " + enabled + ", save: " + save);
        bgColorChangeMode = enabled;
        colorChangeLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);

        if (enabled) {
            // One animation fades from full to half opacity over 1000 ms; with 10 repeats in
            // reverse mode it plays 11 times, about 11 seconds. The same object drives both hint
            // images.
            AlphaAnimation anim = new AlphaAnimation(1, 0.5f);
            anim.setDuration(1000);
            anim.setRepeatCount(10);
            anim.setRepeatMode(Animation.REVERSE);
            colorChangeBackImageView.startAnimation(anim);
            colorChangeArrowImageView.startAnimation(anim);

            showContent();
        } else {
            // Without save, the color stored in preferences replaces the dragged one and the views
            // are repainted with it.
            if (save)
                CalcPrefs.saveBgColor(getApplicationContext(), Application.bgColor);
            else {
                Application.bgColor = CalcPrefs.getBgColor(getApplicationContext());
                applyBgColors();
            }
            colorChangeBackImageView.clearAnimation();
            colorChangeArrowImageView.clearAnimation();

            // Unlocking all drawers would free the right drawer on the currency and unit screens,
            // so it is locked closed again for them.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            if ((contentFragment instanceof ExchangeFragment)
                    || (contentFragment instanceof UnitFragment)) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
            }
        }
    }

    /**
     * Repaints everything that depends on Application.bgColor: the background overlay filter, the
     * current screen's keypad and the menu tint. It is called for every hue step while dragging.
     */
    private void applyBgColors() {
        Logger.info(TAG, "applyBgColors");
        // The overlay filter is applied only when AppUtils allows color filters; the keypads and
        // menu tint are still refreshed either way.
        if (AppUtils.colorFilterEnabled)
            bgImageView.setColorFilter(Application.bgColor, PorterDuff.Mode.OVERLAY);

        if (contentFragment instanceof ExchangeFragment) {
            ((ExchangeFragment) contentFragment).resetKeypad();
        }
        if (contentFragment instanceof InterestFragment) {
            ((InterestFragment) contentFragment).resetKeypad();
        }
        if (contentFragment instanceof DiscountFragment) {
            ((DiscountFragment) contentFragment).resetKeypad();
        }
        if (contentFragment instanceof LoanFragment) {
            ((LoanFragment) contentFragment).resetKeypad();
        }
        if (contentFragment instanceof UnitFragment) {
            ((UnitFragment) contentFragment).resetKeypad();
        }
        if (contentFragment instanceof HealthFragment) {
            ((HealthFragment) contentFragment).resetKeypad();
        }
        if (contentFragment instanceof TipFragment) {
            ((TipFragment) contentFragment).resetKeypad();
        }
        if (contentFragment instanceof VatFragment) {
            ((VatFragment) contentFragment).updateKeypad();
        }
        if (contentFragment instanceof FuelFragment) {
            ((FuelFragment) contentFragment).refreshKeypad();
        }
        // The shopping screen's keypad is refreshed through a static method instead of the
        // fragment instance.
        if (contentFragment instanceof ShoppingFragment) {
            ShoppingFragment.applyKeypadBgColors();
        }

        // The menu fragment is created before applyBgColors first runs in onCreate, so this null
        // check matters only if that order changes.
        if (leftDrawerFragment != null) {
            leftDrawerFragment.updateBackgroundTint();
        }
    }

    // In-app billing

    protected IabHelper iabHelper;
    /**
     * Unregistered in onDestroy when present; nothing in this class assigns it.
     */
    IabBroadcastReceiver broadcastReceiver;

    /**
     * Listeners are created with the activity, so they exist before any billing call uses them.
     */
    SetupListener setupFinishedListener = new IabSetupListener(this);
    InventoryListener queryInventoryListener = new NoAdsInventoryListener(this);
    private PurchaseListener purchaseFinishedListener = new PurchaseFinishedListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(TAG, "onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);

        // Purchase results go to the billing helper first; only results it does not handle reach
        // the checks below and the superclass.
        if (iabHelper != null && iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            Logger.info(TAG, "[Iab] onActivityResult handled by IabUtil");
            return;
        }

        // A result code of 3001 for request 1002 hides the banner.
        if (requestCode == 1002) {
            Logger.info(TAG, "onActivityResult, resultCode: " + resultCode);
            if (resultCode == 3001) {
                hideAds();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        Logger.info(TAG, "Received broadcast notification. Querying inventory.");
        // Only one async billing operation may run at a time; if another is running the query is
        // skipped and logged.
        if (iabHelper != null) {
            try {
                iabHelper.queryInventoryAsync(queryInventoryListener);
            } catch (IabException e) {
                Logger.error(TAG, "[Iab] Error querying inventory. Another async operation in progress.");
            }
        }
    }

    /**
     * Closes the menu, records a store-tagged purchase event, then starts the "calc_no_ads" in-app
     * purchase with an empty developer payload; results arrive in PurchaseFinishedListener.
     */
    final public void purchaseNoAds() {
        Logger.info(TAG, "closeLeftDrawer");
        drawerLayout.closeDrawer(leftDrawer);
        Application application = (Application) getApplication();
        application.sendEvent("main", "buy_no_ads_ticket", Application.store.toString(), 1L);

        if (iabHelper != null) {
            try {
                // If the helper is busy or not ready, the user gets a retry-in-a-moment toast and
                // no purchase starts; with no helper nothing happens after the event.
                iabHelper.launchPurchaseFlow(this, "calc_no_ads", "inapp", purchaseFinishedListener, "");
            } catch (IllegalStateException | IabException e) {
                Toast toast = Toast.makeText(getApplicationContext(), R.string.retry_in_a_sec, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * Puts the banner back into its container with a fresh request and creates a new interstitial
     * that begins loading at once; onPause later shows it or retries the load.
     */
    final void initAdPlatforms() {
        Logger.info(TAG, "initAdPlatforms");

        // The banner is removed and re-added so it ends up as the last child of adLayout.
        if (adView != null) {
            adLayout.removeView(adView);
        }
        adView.loadAd(new AdRequest.Builder().addTestDevice(Application.testDeviceId).build());
        adLayout.addView(adView);

        // Each call replaces the interstitial object, dropping any ad the previous one had loaded.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(Application.testDeviceId).build());
    }

    /**
     * Only the banner view is hidden; adLayout keeps its visibility until showAds.
     */
    final void hideAds() {
        Logger.info(TAG, "hideAds");
        if (adView != null)
            adView.setVisibility(View.GONE);
    }

    /**
     * Clearing adsEnabled before finish makes onPause skip the interstitial on this exit.
     */
    public final void exitWithoutAds() {
        adsEnabled = false;
        finish();
    }

    /**
     * Shows at most one popup per call, for unpaid users only: the review request first, then the
     * share request, then one new-app ad, each returning or stopping after its dialog.
     */
    final void showRequestPopups() {
        if (!CalcPrefs.isPaidUser(getApplicationContext())) {
            LocaleUtil.prepare();

            Context reviewContext = getApplicationContext();
            // The review popup needs at least 6 runs, more than 2 uses and no earlier opt-out; for
            // example, run 6 with 3 uses qualifies.
            if (reviewContext != null
                    && !PreferenceManager.getDefaultSharedPreferences(reviewContext).getBoolean("no_more_review_popup", false)
                    && CalcPrefs.getRunCount(reviewContext) >= 6
                    && CalcPrefs.getUseCount(reviewContext) > 2) {
                DialogUtils.showThreeButtonDialog(this, getString(R.string.title_rate_us),
                        getString(R.string.msg_rate_us), getString(R.string.menu_review),
                        getString(R.string.menu_later), getString(R.string.menu_no_more),
                        new ReviewDialogListener(this));
                return;
            }

            Context shareContext = getApplicationContext();
            // The share popup asks less: at least 2 runs and at least 1 use, unless the user opted
            // out.
            if (shareContext != null
                    && !PreferenceManager.getDefaultSharedPreferences(shareContext).getBoolean("no_more_share_popup", false)
                    && CalcPrefs.getRunCount(shareContext) >= 2
                    && CalcPrefs.getUseCount(shareContext) > 0) {
                DialogUtils.showThreeButtonDialog(this, getString(R.string.recommend),
                        getString(R.string.recommend_desc), getString(R.string.menu_review),
                        getString(R.string.menu_later), getString(R.string.menu_no_more),
                        new ShareDialogListener(this));
                return;
            }

            // As with the interstitial, a missing time is written now and the ad is skipped on
            // this call.
            boolean isTimeToShowNewApp = false;
            Context newAppContext = getApplicationContext();
            if (newAppContext != null) {
                long nextReqTime = PreferenceManager.getDefaultSharedPreferences(newAppContext)
                        .getLong("new_app_ads_next_req_time", 0);
                boolean isTimeToReq;
                if (nextReqTime == 0) {
                    CalcPrefs.updateNewAppAdsTime(newAppContext);
                    isTimeToReq = false;
                } else {
                    DateDiff now = new DateDiff();
                    DateDiff nextTime = new DateDiff(nextReqTime);
                    Logger.info("SettingPref", "now: " + now.getTime() + ", nextTime: " + nextTime.getTime());
                    if (now.compareTo(nextTime) >= 0)
                        isTimeToReq = true;
                    else
                        isTimeToReq = false;
                }
                Logger.info("SettingPref", "isTimeToReqNewAppAds: " + isTimeToReq);
                // Besides the time, the run count must be a multiple of 3, so runs 3, 6 and 9 can
                // qualify and runs 4 or 5 cannot.
                isTimeToShowNewApp = isTimeToReq && CalcPrefs.getRunCount(newAppContext) % 3 == 0;
            }

            // Installed apps are skipped without a popup, while the first uninstalled app shows
            // one and saves the name after it. For example, with "flash" stored and that app
            // installed, the green popup shows and "timer" is saved; nextAppName stays "green", so
            // the later stages do not run.
            if (isTimeToShowNewApp && !CalcPrefs.isPaidUser(getApplicationContext())) {
                Context nameContext = getApplicationContext();
                String nextAppName;
                if (nameContext == null) {
                    nextAppName = "calc";
                } else {
                    nextAppName = PreferenceManager.getDefaultSharedPreferences(nameContext)
                            .getString("new_app_ads_name", "calc");
                }
                Logger.info(TAG, "showRequestPopups, nextAppName: " + nextAppName);

                // Skip apps that are already installed and advance to the next one
                if (nextAppName.equals("calc")) {
                    // Each stage checks whether that sibling app is installed; a hit only moves
                    // the local name on, so the next stage is tried on this same call.
                    if (LocaleUtil.isAppInstalled(getApplicationContext(), "com.bellatia.calc")) {
                        nextAppName = "level";
                    } else {
                        showNewAppAdsPopup(nextAppName);
                        CalcPrefs.setNewAppAdsName(getApplicationContext(), "level");
                    }
                }
                // This method writes a new request time only in the timer stage, so while earlier
                // apps are shown the next qualifying run can show the next app.
                if (nextAppName.equals("level")) {
                    if (LocaleUtil.isAppInstalled(getApplicationContext(), "com.bellatia.level")) {
                        nextAppName = "flash";
                    } else {
                        showNewAppAdsPopup(nextAppName);
                        CalcPrefs.setNewAppAdsName(getApplicationContext(), "flash");
                    }
                }
                if (nextAppName.equals("flash")) {
                    if (LocaleUtil.isAppInstalled(getApplicationContext(), "com.bellatia.flash")) {
                        nextAppName = "green";
                    } else {
                        showNewAppAdsPopup(nextAppName);
                        CalcPrefs.setNewAppAdsName(getApplicationContext(), "green");
                    }
                }
                if (nextAppName.equals("green")) {
                    if (LocaleUtil.isAppInstalled(getApplicationContext(), "com.bellatia.green")) {
                        nextAppName = "timer";
                    } else {
                        showNewAppAdsPopup(nextAppName);
                        CalcPrefs.setNewAppAdsName(getApplicationContext(), "timer");
                    }
                }
                // The timer stage ends the cycle whether or not its popup shows: the name returns
                // to "calc" and the next round waits 14 days.
                if (nextAppName.equals("timer")) {
                    if (!LocaleUtil.isAppInstalled(getApplicationContext(), "com.bellatia.timer")) {
                        showNewAppAdsPopup(nextAppName);
                    }
                    CalcPrefs.setNewAppAdsName(getApplicationContext(), "calc");
                    Context timeContext = getApplicationContext();
                    DateDiff nextTime = new DateDiff();
                    // Fourteen days are added to the current time to get the earliest time of the
                    // next new-app round.
                    nextTime.add(Calendar.DATE, 14);
                    CalcPrefs.setNewAppAdsNextReqTime(timeContext, nextTime.getTime());
                }
            }
        }
    }

    /**
     * Logs the payload of the purchase and returns true for every purchase.
     */
    static boolean verifyDeveloperPayload(Purchase purchase) {
        Logger.info(TAG, "verifyDeveloperPayload: " + purchase.getDeveloperPayload());
        return true;
    }

    /**
     * Acts only while ads are enabled in preferences: it sets up ads if no banner exists, then
     * makes both the container and the banner visible again, undoing hideAds.
     */
    final void showAds() {
        if (CalcPrefs.isAdsEnabled(getApplicationContext())) {
            Logger.info(TAG, "showAds");
            if (adView == null) {
                initAdPlatforms();
            }
            if (adView == null || adLayout == null) {
                return;
            }
            adLayout.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);
        }
    }
}
