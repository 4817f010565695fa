/*
 * Lets the user change calculator settings: keypad touch sound on/off and sound choice, vibration,
 * system font, keeping the last input, and currency prefix and postfix text. onCreate draws each
 * switch from its current CalcPrefs value. A click flips the value, redraws the switch and commits
 * the new boolean to the default SharedPreferences under its key. The sound spinner stores the
 * selected position and plays the key sound. The currency fields pass their text to watcher
 * objects. Turning the system-font switch away from its value at open sets
 * Application.needToRestart, and turning it back clears the flag.
 */
package com.bellatia.calc.basic.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.utils.Application;
import com.bellatia.calc.basic.utils.StoreType;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.AppUtils;
import com.bellatia.libjee.utils.LocaleUtil;

public class SettingsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private Handler handler = new Handler();

    private ImageView bgImageView;
    private int bgColor;

    private ImageView keypadTouchSoundImageView;
    private ImageView keypadTouchVibrationImageView;
    private ImageView useSystemFontImageView;
    private ImageView keepLastInputImageView;
    private Spinner keypadTouchSoundSpinner;
    private EditText currencyPrefixEditText;
    private EditText currencyPostfixEditText;

    /**
     * System-font value at creation. Each toggle compares against it to decide
     * Application.needToRestart.
     */
    private boolean initialUseSystemFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        bgImageView = (ImageView) findViewById(R.id.calc_bg_imageview);
        bgColor = CalcPrefs.getBgColor(getApplicationContext());
        if (AppUtils.colorFilterEnabled) {
            bgImageView.setColorFilter(bgColor, PorterDuff.Mode.OVERLAY);
        }

        findViewById(R.id.back_button_layout).setOnClickListener(this);
        findViewById(R.id.share_button_layout).setOnClickListener(this);

        Context context = getApplicationContext();

        keypadTouchSoundImageView = (ImageView) findViewById(R.id.keypad_touch_sound_onoff_imageview);
        keypadTouchSoundImageView.setOnClickListener(this);
        keypadTouchSoundImageView.setImageResource
                (CalcPrefs.isKeypadTouchSoundOn(context) ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);

        keypadTouchSoundSpinner = (Spinner) findViewById(R.id.keypad_touch_sound_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.settings_touch_sound_array, R.layout.common_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        keypadTouchSoundSpinner.setAdapter(adapter);
        // Falls back to position 0 when there is no context or the key has never been saved.
        int touchSoundSelect = context == null ? 0
                : PreferenceManager.getDefaultSharedPreferences(context).getInt("setting_keypad_touch_sound_select", 0);
        // Selected without animation before the listener is set, so opening the screen plays no
        // preview.
        keypadTouchSoundSpinner.setSelection(touchSoundSelect, false);
        keypadTouchSoundSpinner.setOnItemSelectedListener(this);

        keypadTouchVibrationImageView = (ImageView) findViewById(R.id.keypad_touch_vibration_onoff_imageview);
        keypadTouchVibrationImageView.setOnClickListener(this);
        keypadTouchVibrationImageView.setImageResource
                (CalcPrefs.isKeypadTouchVibrationOn(context) ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);

        useSystemFontImageView = (ImageView) findViewById(R.id.use_system_font_onoff_imageview);
        useSystemFontImageView.setOnClickListener(this);
        useSystemFontImageView.setImageResource
                (CalcPrefs.isUseSystemFont(context) ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
        // Read from the same stored value that drew the switch, so toggling back to that value
        // clears the restart flag.
        initialUseSystemFont = CalcPrefs.isUseSystemFont(context);

        keepLastInputImageView = (ImageView) findViewById(R.id.keep_last_input_onoff_imageview);
        keepLastInputImageView.setOnClickListener(this);
        keepLastInputImageView.setImageResource
                (CalcPrefs.isKeepLastInput(context) ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);

        currencyPrefixEditText = (EditText) findViewById(R.id.my_currency_prefix_edittext);
        currencyPostfixEditText = (EditText) findViewById(R.id.my_currency_postfix_edittext);

        // The watchers are attached before setText, so loading the stored values into the fields
        // also passes through them.
        currencyPrefixEditText.addTextChangedListener(new CurrencyPrefixWatcher(this, context));
        currencyPostfixEditText.addTextChangedListener(new CurrencyPostfixWatcher(this, context));
        // The symbols come back as an array: index 0 fills the prefix field and index 1 the
        // postfix field.
        String[] affixes = CalcPrefs.getCurrencySymbols(context);
        currencyPrefixEditText.setText(affixes[0]);
        currencyPostfixEditText.setText(affixes[1]);
    }

    @Override
    protected void onStart() {
        Logger.info("SettingsActivity", "onStart");
        super.onStart();

        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        Logger.info("SettingsActivity", "onStop");
        super.onStop();

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onClick(View v) {
        Context context;
        SharedPreferences.Editor editor;
        switch (v.getId()) {
            case R.id.back_button_layout:
                finish();
                break;
            case R.id.share_button_layout:
                ((Application) getApplication()).sendEvent("info", "button_share_app", Application.store.toString(), 0L);

                // Same share flow as the info screen. The recommendation text gets a link chosen
                // by Application.store, and a store not listed keeps the bare text.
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
            case R.id.keypad_touch_sound_onoff_imageview:
                context = getApplicationContext();

                // Each switch reads the stored value, draws the opposite state and writes the
                // negation, so the stored value decides the next toggle. For example, stored true
                // shows the off icon and commits false.
                boolean prevTouchSoundOnOff = CalcPrefs.isKeypadTouchSoundOn(context);
                keypadTouchSoundImageView.setImageResource(!prevTouchSoundOnOff ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
                // Without a context the icon still flips but nothing is stored, so the next tap
                // reads the old value and draws the same state again.
                if (context != null) {
                    editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean("setting_keypad_touch_sound_onoff", !prevTouchSoundOnOff);
                    // commit writes to storage before returning, unlike apply, which writes in the
                    // background.
                    editor.commit();
                }
                break;
            case R.id.keypad_touch_vibration_onoff_imageview:
                context = getApplicationContext();

                boolean prevKeypadTouchVibrationOnOff = CalcPrefs.isKeypadTouchVibrationOn(context);
                keypadTouchVibrationImageView.setImageResource(!prevKeypadTouchVibrationOnOff ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
                if (context != null) {
                    editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean("setting_keypad_touch_vibration_onoff", !prevKeypadTouchVibrationOnOff);
                    editor.commit();
                }
                break;
            case R.id.use_system_font_onoff_imageview:
                context = getApplicationContext();

                boolean prevUseSystemFontOnOff = CalcPrefs.isUseSystemFont(context);
                useSystemFontImageView.setImageResource(!prevUseSystemFontOnOff ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
                if (context != null) {
                    editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean("setting_use_system_font_onoff", !prevUseSystemFontOnOff);
                    editor.commit();
                }
                // flag whether the font setting differs from the one this screen was opened with
                if (!prevUseSystemFontOnOff != initialUseSystemFont) {
                    Application.needToRestart = true;
                } else {
                    Application.needToRestart = false;
                }
                break;
            case R.id.keep_last_input_onoff_imageview:
                context = getApplicationContext();

                boolean prevKeepLastInputOnOff = CalcPrefs.isKeepLastInput(context);
                keepLastInputImageView.setImageResource(!prevKeepLastInputOnOff ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
                if (context != null) {
                    editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean("setting_keep_last_input_onoff", !prevKeepLastInputOnOff);
                    editor.commit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the touch sound spinner is handled; selections from any other id are ignored.
        switch (parent.getId()) {
            case R.id.keypad_touch_sound_spinner:
                Context context = getApplicationContext();
                if (context != null) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putInt("setting_keypad_touch_sound_select", position);
                    editor.commit();
                }
                // The key sound from CalcPrefs.getKeySound is played after the chosen position has
                // been committed.
                LocaleUtil.playSound(getApplicationContext(), CalcPrefs.getKeySound(getApplicationContext()), 1f);
                break;
        }
    }

    /**
     * No action is taken when the selection clears, so the last saved position stays in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
