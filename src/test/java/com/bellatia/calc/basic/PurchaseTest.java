/*
 * Checks how ads and the premium drawer item follow the paid state. A purchase added to
 * IabHelper's test list is what makes the user paid; a paid flag stored in CalcPrefs alone does
 * not survive the check at start. startVerified runs that delayed check, Tracker.lastHit shows the
 * analytics event last sent, and interstitialOnExit seeds the preferences that gate an
 * interstitial when leaving the app.
 */
package com.bellatia.calc.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.ui.dday.MenuType;
import com.bellatia.calc.basic.utils.Application;
import com.bellatia.iabhelper.utils.IabBroadcastReceiver;
import com.bellatia.iabhelper.utils.IabHelper;
import com.bellatia.iabhelper.utils.Purchase;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.Tracker;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Ads, the purchase through the billing stand-in, the paid-user checks, analytics and release on destroy. */
public class PurchaseTest extends AppTestBase {

    @After
    public void reset() {
        // The test purchases and Application.selectedIndex are static, so they are reset after
        // every test; otherwise one test's purchase would make the next test's user paid.
        IabHelper.clearTestPurchases();
        Application.selectedIndex = -1;
    }

    static SharedPreferences prefs() {
        return FrameTest.prefs();
    }

    /** Starts the app and runs the paid-user check posted for one second later. */
    void startVerified(String app) {
        start(app);
        // The paid-user check runs only once the main looper has been idled past one second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    View premiumText() {
        // Left-drawer cells use their MenuType ordinal as view id, which is how the premium cell
        // is found.
        return view(R.id.left_drawer).findViewById(MenuType.BUYPREMIUM.ordinal()).findViewById(R.id.menu_textview);
    }

    boolean paid() {
        return CalcPrefs.isPaidUser(activity);
    }

    @Test
    public void unpaidUserSeesAdsAndThePremiumItem() {
        startVerified("basic");
        assertFalse(paid());
        assertEquals(View.VISIBLE, view(R.id.ad_view).getVisibility());
        assertEquals(View.VISIBLE, premiumText().getVisibility());
    }

    @Test
    public void aPurchaseInTheBillingStandInHidesAdsAndThePremiumItem() {
        // A purchase built with 0 as its second argument makes the user paid; the one built with 1
        // in a later test does not.
        IabHelper.addTestPurchase(new Purchase("calc_no_ads", 0, "token"));
        startVerified("basic");
        assertTrue(paid());
        assertEquals(View.GONE, view(R.id.ad_view).getVisibility());
        // The premium item is checked only after a pause and resume; a different calculator
        // started afterwards shows no ads or premium item either.
        controller.pause().resume();
        assertEquals(View.GONE, premiumText().getVisibility());
        start("tip");
        assertEquals(View.GONE, view(R.id.ad_view).getVisibility());
        assertEquals(View.GONE, premiumText().getVisibility());
    }

    @Test
    public void emptyAdAreaOffersPremiumAndTheStandInBuysNothing() {
        startVerified("basic");
        click(R.id.ad_empty_layout);
        assertEquals(activity.getString(R.string.msg_buy_premium), shadowOf((AlertDialog) dialog()).getMessage().toString());
        // Confirming sends the purchase event, but with no purchase registered the user stays
        // unpaid and the ad stays.
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("buy_no_ads_ticket", Tracker.lastHit.get("&ea"));
        assertFalse(paid());
        assertEquals(View.VISIBLE, view(R.id.ad_view).getVisibility());
    }

    @Test
    public void buyPremiumItemRunsThePurchaseAndBuysNothing() {
        startVerified("basic");
        view(R.id.left_drawer).findViewById(MenuType.BUYPREMIUM.ordinal()).performClick();
        assertEquals("buy_premium", Tracker.lastHit.get("&ea"));
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("buy_no_ads_ticket", Tracker.lastHit.get("&ea"));
        assertFalse(paid());
        assertEquals(View.VISIBLE, premiumText().getVisibility());
    }

    @Test
    public void paidStateIsCheckedAgainAtStartAndTheServerRefuses() {
        // A paid flag stored before start is cleared by the check, because no purchase is
        // registered.
        CalcPrefs.setPaidUser(RuntimeEnvironment.getApplication(), true);
        startVerified("basic");
        assertFalse(paid());
        assertEquals(View.VISIBLE, view(R.id.ad_view).getVisibility());

        Application.selectedIndex = 0;
        CalcPrefs.setPaidUser(activity, true);
        IabHelper.addTestPurchase(new Purchase("calc_no_ads", 1, "token"));
        // The billing broadcast makes the running activity check again; the purchase built with 1
        // is not accepted, so the flag set just before is cleared.
        activity.sendBroadcast(new Intent(IabBroadcastReceiver.ACTION));
        idle();
        assertFalse(paid());
        assertEquals(View.VISIBLE, view(R.id.ad_view).getVisibility());
    }

    /** Whether leaving the app asks for an interstitial (it then sets the next request time). */
    boolean interstitialOnExit(int runCount, long nextTime, int nextRunCount, boolean toSibling) {
        prefs().edit().putInt("run_count", runCount - 1).putLong("interstitial_ads_next_req_time", nextTime)
                .putInt("interstitial_ads_next_run_count", nextRunCount).commit();
        startVerified("basic");
        if (toSibling)
            activity.exitWithoutAds();
        else
            activity.finish();
        controller.pause();
        // Only a request for an interstitial rewrites the next request time, so a value other than
        // the seeded nextTime means one was asked for.
        return prefs().getLong("interstitial_ads_next_req_time", 0) != nextTime;
    }

    @Test
    public void interstitialOnExitIsGatedByTimeAndRunCount() {
        // Seeded with run count 4, past time 1 and next run count 2, leaving asks for an
        // interstitial and moves the next run count to 6. Each line below changes one input and
        // gets no request: 3 runs, next run count 6, a request time a minute ahead, leaving for a
        // sibling calculator, and a paid user.
        assertTrue(interstitialOnExit(4, 1, 2, false));
        assertEquals(6, prefs().getInt("interstitial_ads_next_run_count", 0));
        assertFalse(interstitialOnExit(3, 1, 2, false));
        assertFalse(interstitialOnExit(5, 1, 6, false));
        assertFalse(interstitialOnExit(5, System.currentTimeMillis() + 60000, 2, false));
        assertFalse(interstitialOnExit(5, 1, 2, true));
        // A zero request time also asks, and the new time it stores lies in the future.
        assertTrue(interstitialOnExit(5, 0, 2, false));
        assertTrue(prefs().getLong("interstitial_ads_next_req_time", 0) > System.currentTimeMillis());
        IabHelper.addTestPurchase(new Purchase("calc_no_ads", 0, "token"));
        assertFalse(interstitialOnExit(5, 1, 2, false));
    }

    @Test
    public void installReferrerGoesToAnalytics() {
        start("basic");
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
        idle();
        assertEquals("utm_source=test", CampaignTrackingReceiver.lastReferrer);
    }

    @Test
    public void destroyReleasesViewsAndBilling() {
        startVerified("basic");
        ViewGroup content = view(android.R.id.content);
        // While the activity runs, exactly one receiver listens for the billing broadcast; destroy
        // unregisters it and removes the content views.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(IabBroadcastReceiver.ACTION)).size());
        controller.pause().stop().destroy();
        assertEquals(0, content.getChildCount());
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(IabBroadcastReceiver.ACTION)).size());
    }
}
