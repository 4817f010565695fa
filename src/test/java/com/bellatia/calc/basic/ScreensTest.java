/*
 * Opens the secondary screens the way the app does: a drawer cell or button is clicked, and the
 * activity named by the intent it started is built and run. The tests then check the links, mails
 * and shares those screens send, and how each setting changes the calculators. Settings are stored
 * through CalcPrefs and observed on a calculator restarted with start. CountingAudioManager
 * replaces the AudioManager shadow for the whole class so that key sounds can be counted.
 */
package com.bellatia.calc.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.ui.activity.CropImageActivity;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.activity.MoreAppsActivity;
import com.bellatia.calc.basic.ui.activity.TranslateActivity;
import com.bellatia.calc.basic.ui.activity.WhoHelpUsActivity;
import com.bellatia.calc.basic.ui.dday.MenuType;
import com.bellatia.calc.basic.utils.Application;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Info, Settings (and what each setting changes), Translate, More apps, Who helped us and the crop screen. */
@Config(shadows = ScreensTest.CountingAudioManager.class)
public class ScreensTest extends AppTestBase {

    /** Counts the key sounds played with a volume (Robolectric's AudioManager keeps no record); view clicks' own sound is left out. */
    @Implements(AudioManager.class)
    public static class CountingAudioManager extends ShadowAudioManager {
        /**
         * Static and never reset by the shadow itself; tests zero it right before the keypress
         * they measure.
         */
        static int played;

        @Implementation
        protected void playSoundEffect(int effectType) {
        }

        @Implementation
        protected void playSoundEffect(int effectType, float volume) {
            played++;
        }
    }

    /** Opens the screen a left-drawer cell starts, as the started intent asks. */
    <T extends Activity> T openFromDrawer(MenuType type, Class<T> screen) {
        // The cell's click starts the screen. Idling lets that start be recorded, so
        // startedActivity() returns its intent, which is then used to build the screen and run it
        // to resumed.
        view(R.id.left_drawer).findViewById(type.ordinal()).performClick();
        idle();
        return Robolectric.buildActivity(screen, startedActivity()).setup().get();
    }

    <T extends Activity> T openFrom(Activity caller, int id, Class<T> screen) {
        caller.findViewById(id).performClick();
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Fails early if the button started a different screen from the one about to be built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The intent inside a chooser. */
    static Intent chosen(Activity a) {
        // Shares and mails go through a chooser, and its wrapped target intent carries the data
        // and extras.
        return started(a).getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void infoShowsTheVersionAndRatesTheApp() {
        start("basic");
        Activity info = openFromDrawer(MenuType.INFO, com.bellatia.calc.basic.ui.activity.InfoActivity.class);
        assertEquals("1.0", ((TextView) info.findViewById(R.id.version_textview)).getText().toString());
        // Both the rate row and the app icon open the store details page with a rate-us referrer.
        String rate = "market://details?id=com.bellatia.calc.basic&referrer=utm_source%3Drateus";
        info.findViewById(R.id.rate_layout).performClick();
        assertEquals(rate, started(info).getDataString());
        info.findViewById(R.id.icon_layout).performClick();
        assertEquals(rate, started(info).getDataString());
        info.findViewById(R.id.back_button_layout).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void infoSharesTheAppAndOpensTheLikeUsPage() {
        start("basic");
        Activity info = openFromDrawer(MenuType.INFO, com.bellatia.calc.basic.ui.activity.InfoActivity.class);
        info.findViewById(R.id.share_button_layout).performClick();
        // The share text is the recommend message, a dash and the store link; sharing is also
        // reported to analytics.
        assertEquals(info.getString(R.string.recommend_content) + " - http://store.example/googleplay",
                chosen(info).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("button_share_app", Tracker.lastHit.get("&ea"));
        info.findViewById(R.id.likeus_layout).performClick();
        assertEquals("https://m.facebook.com/examplecalcpage", started(info).getDataString());
    }

    @Test
    public void noPromoCodeIsValid() {
        start("basic");
        Activity info = openFromDrawer(MenuType.INFO, com.bellatia.calc.basic.ui.activity.InfoActivity.class);
        // Any typed code is rejected with a toast and leaves the user unpaid with ads enabled.
        assertEquals(View.VISIBLE, info.findViewById(R.id.promo_layout).getVisibility());
        info.findViewById(R.id.promo_layout).performClick();
        AlertDialog input = (AlertDialog) dialog();
        ((EditText) shadowOf(input).getView()).setText("FREE-PREMIUM-2024");
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(info.getString(R.string.msg_invalid_promo_code), ShadowToast.getTextOfLatestToast());
        assertFalse(CalcPrefs.isPaidUser(info));
        assertTrue(CalcPrefs.isAdsEnabled(info));
    }

    @Test
    public void infoSendsFeedbackAndTranslateAsksForVolunteersByEmail() {
        start("basic");
        Activity info = openFromDrawer(MenuType.INFO, com.bellatia.calc.basic.ui.activity.InfoActivity.class);
        info.findViewById(R.id.send_feedback_layout).performClick();
        Intent mail = chosen(info);
        // Feedback mail goes to the app's address with a subject that starts with "[User feedback]
        // "; the translation screen's participate link mails the same address.
        assertEquals("mailto:feedback@calc.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("[User feedback] "));

        Activity translate = openFrom(info, R.id.translation_layout, TranslateActivity.class);
        assertEquals(translate.getString(R.string.join_translation_popup_msg_en),
                ((TextView) translate.findViewById(R.id.translation_desc_textview)).getText().toString());
        translate.findViewById(R.id.participate_textview).performClick();
        mail = chosen(translate);
        assertEquals("mailto:feedback@calc.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("volunteer translation"));
        // The participate tap is reported to analytics as its own event.
        assertEquals("button_volunteer_translation", Tracker.lastHit.get("&ea"));
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void translateInKoreanShowsTheKoreanTextWithoutAPlaceholder() {
        start("basic");
        Activity info = openFromDrawer(MenuType.INFO, com.bellatia.calc.basic.ui.activity.InfoActivity.class);
        Activity translate = openFrom(info, R.id.translation_layout, TranslateActivity.class);
        String text = ((TextView) translate.findViewById(R.id.translation_desc_textview)).getText().toString();
        // This locale qualifier selects the Korean resources; finding no "%" in the text shows
        // that the description's placeholder was filled in.
        assertTrue(text, text.startsWith("이 앱") && !text.contains("%"));
    }

    @Test
    public void whoHelpedUsOpensFromInfoAndGoesBack() {
        start("basic");
        Activity info = openFromDrawer(MenuType.INFO, com.bellatia.calc.basic.ui.activity.InfoActivity.class);
        Activity who = openFrom(info, R.id.who_help_us_layout, WhoHelpUsActivity.class);
        who.findViewById(R.id.back_button_layout).performClick();
        assertTrue(who.isFinishing());
    }

    Activity settings() {
        return openFromDrawer(MenuType.SETTINGS, com.bellatia.calc.basic.ui.activity.SettingsActivity.class);
    }

    @Test
    public void keySoundSwitchSilencesTheKeypads() {
        start("tip");
        // Zeroed after start, so only the single press below is counted: one sound with key sounds
        // on, none after the switch is turned off.
        CountingAudioManager.played = 0;
        click(R.id.calc_num_7_button);
        assertEquals(1, CountingAudioManager.played);
        settings().findViewById(R.id.keypad_touch_sound_onoff_imageview).performClick();
        // The switch writes the preference at once; idling then flushes posted work before the
        // next press.
        assertFalse(CalcPrefs.isKeypadTouchSoundOn(activity));
        idle();
        CountingAudioManager.played = 0;
        click(R.id.calc_num_7_button);
        assertEquals(0, CountingAudioManager.played);
    }

    @Test
    public void keySoundChoiceIsKeptAndPreviewed() {
        start("tip");
        Activity s = settings();
        idle();
        CountingAudioManager.played = 0;
        ((Spinner) s.findViewById(R.id.keypad_touch_sound_spinner)).setSelection(2);
        idle();
        assertEquals(2, CalcPrefs.getKeySound(s));
        assertTrue(CountingAudioManager.played > 0);
    }

    @Test
    public void vibrationSwitchMakesTheKeypadsVibrate() {
        start("tip");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE);
        click(R.id.calc_num_7_button);
        // No vibration by default; after the switch each keypress vibrates for 30 ms.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        settings().findViewById(R.id.keypad_touch_vibration_onoff_imageview).performClick();
        click(R.id.calc_num_7_button);
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void systemFontSwitchRestartsTheCalculatorWithTheSystemFont() {
        start("tip");
        TextView plain = new TextView(activity);
        // The calculator starts with its own typeface, which differs from a plain TextView's.
        assertNotEquals(plain.getTypeface(), ((TextView) view(R.id.bill_amount_edittext)).getTypeface());
        settings().findViewById(R.id.use_system_font_onoff_imageview).performClick();
        // Resuming after the font switch finishes MainActivity, starts it again and clears the
        // restart flag; later starts use the default typeface in both the tip and basic
        // calculators.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), startedActivity().getComponent().getClassName());
        assertFalse(Application.needToRestart);
        start("tip");
        assertEquals(plain.getTypeface(), ((TextView) view(R.id.bill_amount_edittext)).getTypeface());
        assertEquals(plain.getTypeface(), ((TextView) view(R.id.result_tip_amount_textview)).getTypeface());
        start("basic");
        assertEquals(plain.getTypeface(), ((TextView) view(R.id.calc_formula_edittext)).getTypeface());
    }

    @Test
    public void keepLastInputSwitchDecidesWhetherTheLastInputComesBack() {
        start("tip");
        click(R.id.calc_num_4_button, R.id.calc_num_2_button);
        start("tip");
        // The tip calculator restores the typed 42 on restart, possibly with decoration around it,
        // hence contains; once keep-last-input is off it starts empty.
        assertTrue(text(R.id.bill_amount_edittext).contains("42"));
        settings().findViewById(R.id.keep_last_input_onoff_imageview).performClick();
        start("tip");
        assertEquals("", text(R.id.bill_amount_edittext));
    }

    @Test
    public void myCurrencyPrefixAndPostfixLabelTheAmounts() {
        start("tip");
        Activity s = settings();
        ((EditText) s.findViewById(R.id.my_currency_prefix_edittext)).setText("P");
        ((EditText) s.findViewById(R.id.my_currency_postfix_edittext)).setText("Q");
        start("tip");
        click(R.id.calc_num_5_button);
        // The settings fields take effect as typed, and the tip field shows the amount 5 between
        // the prefix and the postfix.
        assertEquals("P5Q", text(R.id.bill_amount_edittext));
    }

    @Test
    public void settingsSharesTheApp() {
        start("basic");
        Activity s = settings();
        s.findViewById(R.id.share_button_layout).performClick();
        assertTrue(chosen(s).getStringExtra(Intent.EXTRA_TEXT).endsWith(" - http://store.example/googleplay"));
        s.findViewById(R.id.back_button_layout).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void moreAppsShowsTheMakersPageAndSendsStoreLinksToTheStore() {
        MoreAppsActivity more = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        WebView web = more.findViewById(R.id.webview);
        // The page URL carries the language, the store and a hidden title bar in its query.
        assertEquals("http://www.apps.example/app/family.php?lang=en&appstore=GOOGLEPLAY&hasTitleBar=false",
                shadowOf(web).getLastLoadedUrl());
        String store = "https://play.google.com/store/apps/details?id=com.bellatia.calc.loan";
        // Store links are taken out of the WebView (true) and opened by an intent; other pages of
        // the site stay inside it (false).
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, store));
        assertEquals(store, started(more).getDataString());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.apps.example/app/other.php"));
        shadowOf(web).getWebViewClient().onPageFinished(web, store);
        // A finished page hides the progress spinner.
        assertEquals(View.GONE, more.findViewById(R.id.progress_spinner_view).getVisibility());
        more.findViewById(R.id.back_button_layout).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void cropScreenRotatesCropsAndReturnsTheImage() throws Exception {
        // A 200x100 red PNG in the cache directory is the input, and the output URI names where
        // the result must be written.
        File in = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "in.png");
        File out = new File(in.getParent(), "out.jpg");
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream stream = new FileOutputStream(in)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        Intent intent = new Intent().putExtra("input", Uri.fromFile(in)).putExtra("output", Uri.fromFile(out));
        ActivityController<CropImageActivity> crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup();
        // Rotating clockwise and then OK returns RESULT_OK, finishes the screen and leaves a
        // decodable image at the output path.
        crop.get().findViewById(R.id.rotation_cw_btn_layout).performClick();
        idle();
        crop.get().findViewById(R.id.ok_btn_layout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop.get()).getResultCode());
        assertTrue(crop.get().isFinishing());
        assertTrue(BitmapFactory.decodeFile(out.getPath()) != null);

        CropImageActivity cancelled = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        // Cancel on the same input returns RESULT_CANCELED.
        cancelled.findViewById(R.id.cancel_btn_layout).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

        // Without input and output extras the screen finishes at once with the temporary-error
        // toast and no result intent.
        CropImageActivity missing = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        assertTrue(missing.isFinishing());
        assertEquals(missing.getString(R.string.msg_temp_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(missing).getResultIntent());
    }
}
