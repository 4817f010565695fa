/*
 * Shows the app's information screen: version text, a tinted background and actions for sharing,
 * rating, a social page, a promo code, translation help, feedback mail and credits. onCreate reads
 * the background colour and promo visibility from CalcPrefs and routes every tappable layout to
 * the single onClick, which branches on the view id. onStart and onStop pair the lifecycle calls
 * with analytics activity reporting. Most actions hand off to other activities, dialogs or
 * external apps. The only state kept across clicks is the app name and version string, both read
 * once at creation.
 */
package com.bellatia.calc.basic.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.utils.Application;
import com.bellatia.calc.basic.utils.StoreType;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.AnimUtils;
import com.bellatia.libjee.utils.AppUtils;
import com.bellatia.libjee.utils.LocaleUtil;

import java.util.Locale;

public class InfoActivity extends Activity implements View.OnClickListener {
    Handler handler = new Handler();

    private ImageView bgImageView;
    /**
     * Background tint read from CalcPrefs. It is applied as an overlay filter only when
     * AppUtils.colorFilterEnabled is set.
     */
    private int bgColor;

    /**
     * The app name and version are read once in onCreate and reused in the feedback mail subject.
     */
    private String appName;
    private String versionName;
    private ViewGroup iconLayout;

    ViewGroup promoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);

        bgImageView = (ImageView) findViewById(R.id.calc_bg_imageview);
        bgColor = CalcPrefs.getBgColor(getApplicationContext());
        if (AppUtils.colorFilterEnabled) {
            bgImageView.setColorFilter(bgColor, PorterDuff.Mode.OVERLAY);
        }

        appName = getApplicationContext().getString(R.string.app_name);
        versionName = LocaleUtil.getVersionName(getApplicationContext());

        TextView versionTextView = (TextView) findViewById(R.id.version_textview);
        versionTextView.setText(versionName);

        iconLayout = (ViewGroup) findViewById(R.id.icon_layout);
        iconLayout.setOnClickListener(this);

        findViewById(R.id.back_button_layout).setOnClickListener(this);
        findViewById(R.id.share_button_layout).setOnClickListener(this);
        findViewById(R.id.likeus_layout).setOnClickListener(this);
        findViewById(R.id.rate_layout).setOnClickListener(this);
        findViewById(R.id.translation_layout).setOnClickListener(this);
        findViewById(R.id.send_feedback_layout).setOnClickListener(this);
        findViewById(R.id.who_help_us_layout).setOnClickListener(this);

        promoLayout = (ViewGroup) findViewById(R.id.promo_layout);
        // When the promo is hidden, its layout is removed and gets no listener, so promo_layout
        // clicks arrive only while it is shown.
        boolean hidePromo = CalcPrefs.isPromoHidden(getApplicationContext());
        if (hidePromo) {
            promoLayout.setVisibility(View.GONE);
        } else {
            promoLayout.setOnClickListener(this);
        }
    }

    @Override
    protected void onStart() {
        Logger.info("InfoActivity", "onStart");
        super.onStart();

        // Reported after super.onStart. The matching stop report is made in onStop, so each start
        // has a paired stop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        Logger.info("InfoActivity", "onStop");
        super.onStop();

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.icon_layout:
                // The icon plays a scale animation and then opens the same rating flow as
                // rate_layout.
                iconLayout.startAnimation(AnimUtils.getScaleAnimation(1.05f, 0.85f));
                Application.rateApp(this);
                break;
            case R.id.back_button_layout:
                finish();
                break;
            case R.id.share_button_layout:
                ((Application) getApplication()).sendEvent("info", "button_share_app", Application.store.toString(), 0L);

                // An analytics event is sent first. The recommendation text then gets a link
                // chosen by Application.store; for example, GOOGLEPLAY appends " - " and that
                // store's link, while a store not listed keeps the bare text.
                String content = getApplicationContext().getString(R.string.recommend_content);
                if (Application.store == StoreType.GOOGLEPLAY) {
                    content += " - http://store.example/googleplay";
                } else if (Application.store == StoreType.TSTORE) {
                    content += " - http://store.example/tstore";
                } else if (Application.store == StoreType.XIAOMI) {
                    content += " - http://store.example/xiaomi";
                } else if (Application.store == StoreType.AMAZON) {
                    content += " - ";
                }

                DialogUtils.shareText(this, getApplicationContext().getString(R.string.menu_share_app), content);
                break;
            case R.id.likeus_layout:
                // open the page in the Facebook app when it is installed, else in the browser
                try {
                    // getPackageInfo throws when the named package is not installed, which sends
                    // control to the catch and its web page Uri.
                    getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    String facebookUrl = "fb://page/000000000000000";
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/examplecalcpage"));
                }
                try {
                    // If no activity can handle the chosen Uri, the exception is swallowed and the
                    // tap does nothing.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                break;
            case R.id.promo_layout:
                // Opens a text input dialog with OK and cancel labels. The entered code is handled
                // by a PromoCodeListener built with this activity.
                DialogUtils.showTextInputDialog(this, getApplicationContext().getString(R.string.input_promo_code),
                        null, getApplicationContext().getString(R.string.menu_promocode), 20,
                        getApplicationContext().getString(android.R.string.ok),
                        getApplicationContext().getString(android.R.string.cancel),
                        new PromoCodeListener(this));
                break;
            case R.id.rate_layout:
                Application.rateApp(this);
                break;
            case R.id.translation_layout:
                intent = new Intent(InfoActivity.this, TranslateActivity.class);
                startActivity(intent);
                break;
            case R.id.send_feedback_layout:
                // Device model, OS release, language code, display language and country are joined
                // into the mail subject with no body. The subject reads as "[User feedback]
                // <English name>(<app name>)(<version>), <lang>, <display language>, <country>,
                // <model>, <OS release>, <app version>".
                String model = Build.MODEL;
                String osVer = Build.VERSION.RELEASE;
                String lang = LocaleUtil.getLanguage();
                String langDisplayName = Locale.getDefault().getDisplayLanguage();
                String country = LocaleUtil.getCountry();
                DialogUtils.sendEmail(
                        InfoActivity.this,
                        "feedback@calc.example",
                        "[User feedback] " + getString(R.string.app_name_en) + "(" + appName + ")" + "(" + versionName + ")" + ", " + lang + ", " + langDisplayName + ", " + country + ", "
                                + model + ", " + osVer + ", " + AppUtils.getAppVersion(getApplicationContext()),
                        null);
                break;
            case R.id.who_help_us_layout:
                intent = new Intent(InfoActivity.this, WhoHelpUsActivity.class);
                startActivity(intent);
                break;
        }
    }
}
