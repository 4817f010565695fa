/*
 * Shows an invitation to help translate the app, with text chosen by the device language. Tapping
 * the participate text sends a volunteer mail. onCreate tints the background from CalcPrefs, reads
 * the app name and builds the description. onClick either closes the screen or opens a prefilled
 * mail and records an analytics event. onStart and onStop report the activity to analytics.
 */
package com.bellatia.calc.basic.ui.activity;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.utils.Application;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.AppUtils;
import com.bellatia.libjee.utils.LocaleUtil;

import java.util.Locale;

public class TranslateActivity extends Activity implements View.OnClickListener {
    private Handler handler = new Handler();

    private String appName;

    private ImageView bgImageView;
    private int bgColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_translate);

        bgImageView = (ImageView) findViewById(R.id.calc_bg_imageview);
        bgColor = CalcPrefs.getBgColor(getApplicationContext());
        if (AppUtils.colorFilterEnabled) {
            bgImageView.setColorFilter(bgColor, PorterDuff.Mode.OVERLAY);
        }

        appName = getApplicationContext().getString(R.string.app_name);

        findViewById(R.id.back_button_layout).setOnClickListener(this);
        findViewById(R.id.participate_textview).setOnClickListener(this);

        TextView descriptionTextview = (TextView) findViewById(R.id.translation_desc_textview);
        // A language code containing "en" gets the English message, and one containing "ko" gets
        // the localized message unchanged. Any other language gets the localized message formatted
        // with the default locale's display name; for example, a French device has its display
        // name for French inserted.
        String desc = LocaleUtil.getLanguage().contains("en") ?
                getApplicationContext().getString(R.string.join_translation_popup_msg_en) :
                LocaleUtil.getLanguage().contains("ko") ?
                        getApplicationContext().getString(R.string.join_translation_popup_msg)
                        : String.format(getApplicationContext().getString(R.string.join_translation_popup_msg), Locale.getDefault().getDisplayLanguage());
        descriptionTextview.setText(desc);
    }

    @Override
    protected void onStart() {
        Logger.info("TranslateActivity", "onStart");
        super.onStart();

        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        Logger.info("TranslateActivity", "onStop");
        super.onStop();

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button_layout:
                finish();
                break;
            case R.id.participate_textview:
                String lang = LocaleUtil.getLanguage();
                String langDisplayName = Locale.getDefault().getDisplayLanguage();
                String country = LocaleUtil.getCountry();
                // The subject joins the English app name, local app name, language code, display
                // language and country. The body names the device language in English through
                // getDisplayLanguage(Locale.ENGLISH). The mail is opened first, then the analytics
                // event is sent with the value 1.
                DialogUtils.sendEmail(
                        TranslateActivity.this,
                        "feedback@calc.example",
                        "[" + getString(R.string.app_name_en) + " Translation]" + "[" + appName + "] " + lang + ", " + langDisplayName + ", " + country,
                        "I want to participate in the volunteer translation program.\nI am familiar with English and " + LocaleUtil.getLocale().getDisplayLanguage(Locale.ENGLISH) + ".\n");
                ((Application) getApplication()).sendEvent("setting", "button_volunteer_translation",
                        Application.store.toString(), 1L);
                break;
        }
    }
}
