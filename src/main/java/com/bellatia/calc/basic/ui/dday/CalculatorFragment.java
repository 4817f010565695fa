/*
 * Runs the basic calculator screen by connecting a Calculator engine to a set of keypad pages and
 * text views. onViewCreated restores the saved formula, memory and info text, then builds the
 * keypad pages: three pages in a ViewPager in portrait, one page in landscape. Key presses go
 * through mKeypadListener to the package-level static helpers, which take the fragment explicitly.
 * Each helper follows the same order: call the engine, save its raw display through CalcPrefs, put
 * the formatted text in the formula view, then refresh the info text and the clear button.
 * onResume reapplies the locale zero string and Deg/Rad, because either may have changed while the
 * screen was paused.
 */
package com.bellatia.calc.basic.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.engine.CalcState;
import com.bellatia.calc.basic.engine.Calculator;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.adapter.KeypadPagerAdapter;
import com.bellatia.calc.basic.ui.control.CalcEditText;
import com.bellatia.calc.basic.ui.control.RepeatTouchListener;
import com.bellatia.calc.basic.ui.view.KeypadBasicView;
import com.bellatia.calc.basic.ui.view.KeypadMemoryView;
import com.bellatia.calc.basic.ui.view.KeypadTrigView;
import com.bellatia.calc.basic.ui.view.KeypadKey;
import com.bellatia.calc.basic.ui.view.KeypadLandView;
import com.bellatia.calc.basic.ui.view.KeypadListener;
import com.bellatia.calc.basic.ui.view.KeypadView;
import com.bellatia.calc.basic.utils.Application;
import com.bellatia.libjee.utils.AppUtils;
import com.bellatia.libjee.utils.LocaleUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Vector;

public final class CalculatorFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "CalculatorFragment";

    /**
     * Set in onAttach and preferred over getActivity() by getHostActivity.
     */
    private Activity mActivity;

    Context mContext;
    Calculator mCalculator;

    private TextView mTitleView;
    private TextView mInfoTextView;
    private TextView mDegRadTextView;
    CalcEditText mMemoryEdit;
    CalcEditText mPrevEdit;
    CalcEditText mFormulaEdit;

    /**
     * The locale-formatted zero. A display counts as empty only when it is exactly this single
     * character.
     */
    String mZeroString;

    private ViewPager mKeypadPager;
    private KeypadPagerAdapter mKeypadAdapter;

    private KeypadView mKeypadView0;
    private KeypadView mKeypadView1;
    private KeypadView mKeypadView2;

    CalcHistoryFragment mHistoryFragment;

    /**
     * The message code posted to mHandler once the view is built.
     */
    int mDelayWhat = 100;
    int mState = 0;
    Handler mHandler = new ControlSizeHandler(this);

    @Override
    public void onAttach(Activity activity) {
        Logger.info(TAG, "onAttach");

        mActivity = activity;
        super.onAttach(activity);
    }

    /**
     * Returns the activity captured in onAttach and falls back to getActivity() when none was
     * stored.
     */
    private Activity getHostActivity() {
        if (mActivity != null)
            return mActivity;
        else
            return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is kept rather than the activity, so prefs and resources stay
        // reachable without holding the activity.
        mContext = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_calculator, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info(TAG, "onViewCreated");

        // Each new view clears the right drawer listener and installs a new history fragment in
        // the right drawer.
        final MainActivity activity = (MainActivity) getHostActivity();
        activity.setRightDrawerListener(null);

        mHistoryFragment = new CalcHistoryFragment();
        activity.setRightDrawerFragment(mHistoryFragment);

        view.findViewById(R.id.history_btn_imageview).setOnClickListener(this);

        mZeroString = NumberFormat.getInstance().format(0L);
        // When the last input should not be kept, the saved formula and info are reset before the
        // engine reads them. The calculator therefore starts at zero with an empty info line.
        if (!CalcPrefs.isKeepLastInput(mContext)) {
            CalcPrefs.setLastFormula(mContext, mZeroString);
            CalcPrefs.setLastInfo(mContext, "");
        }

        mCalculator = new Calculator();
        mCalculator.setListener(new CalculatorFinishedListener(this));
        // The saved expression is read directly from the default shared preferences under
        // "last_formula". If there is no context, it falls back to "0".
        mCalculator.setExpression(mContext == null ? "0"
                : PreferenceManager.getDefaultSharedPreferences(mContext).getString("last_formula", "0"));

        mTitleView = (TextView) view.findViewById(R.id.title_textview);

        // memory
        mMemoryEdit = (CalcEditText) view.findViewById(R.id.calc_memory_textview);
        // Memory is shown through the memory_n string with the stored BigDecimal formatted.
        // updateMemoryVisibility then chooses between this line and the title.
        mMemoryEdit.setTextAndCursorEnd(getString(R.string.memory_n, NumberFormatter.format(CalcPrefs.getMemory(mContext).toString(), true)));
        updateMemoryVisibility();

        // prev expression
        mPrevEdit = (CalcEditText) view.findViewById(R.id.calc_prev_textview);
        // The previous expression comes from a static getter on Calculator, not from this
        // instance.
        mPrevEdit.setTextAndCursorEnd(Calculator.getLastExpression());

        // formula
        mFormulaEdit = (CalcEditText) view.findViewById(R.id.calc_formula_edittext);
        mFormulaEdit.addTextChangedListener(new CalculatorTextWatcher(this));
        // The formula view resizes between the small, normal and large dimensions given here.
        mFormulaEdit.setTextResizable(true);
        mFormulaEdit.setTextSizes(getResources().getDimension(R.dimen.calc_main_small_text),
                getResources().getDimension(R.dimen.calc_main_normal_text),
                getResources().getDimension(R.dimen.calc_main_large_text));
        mFormulaEdit.setTextAndCursorEnd(mCalculator.getFormattedDisplay());

        // info view
        mInfoTextView = (TextView) view.findViewById(R.id.calc_info_textview);
        if (!CalcPrefs.isUseSystemFont(mContext)) {
            mInfoTextView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf"));
        }

        // deg rad view
        mDegRadTextView = (TextView) view.findViewById(R.id.calc_degrad_textview);
        mDegRadTextView.setText(CalcPrefs.getDegRad(mContext));
        mDegRadTextView.setOnClickListener(this);

        // info
        mCalculator.setInfo(CalcPrefs.getLastInfo(mContext));
        showInfoText(mCalculator.getInfo(), false);
        // First-run hint: until the keypad paging has been tried, portrait shows a blinking swipe
        // message in the info line. The blink fades alpha from 1.0 to 0.5 over 1000 ms, reversing
        // for 10 repeats, so about 11 seconds. The Deg/Rad label is hidden during the hint.
        // showInfoText later stops the animation and shows the label again.
        if (!CalcPrefs.isCalcKeypadPageXp(mContext) && AppUtils.isPortrait()) {
            mInfoTextView.setText(R.string.msg_swipe_keypad);
            mInfoTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            mInfoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.calc_info_text));
            mInfoTextView.setSelected(true);
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.5f);
            anim.setDuration(1000);
            anim.setRepeatCount(10);
            anim.setRepeatMode(Animation.REVERSE);
            mInfoTextView.startAnimation(anim);
            mDegRadTextView.setVisibility(View.GONE);
        }

        view.findViewById(R.id.calc_del_btn_imageview).setOnTouchListener(new RepeatTouchListener());
        view.findViewById(R.id.calc_del_btn_imageview).setOnClickListener(this);

        // keypad definition
        Vector<View> keypadViewList = new Vector<View>();
        Activity hostActivity = getHostActivity();
        // Portrait builds basic, memory and trig pages. Landscape builds only the combined
        // KeypadLandView. Every later cast of mKeypadView0 to mKeypadView2 depends on this layout
        // choice.
        if (AppUtils.isPortrait()) {
            mKeypadView0 = new KeypadBasicView(hostActivity);
        } else {
            mKeypadView0 = new KeypadLandView(hostActivity);
        }

        mKeypadView0.setOnKeypadListener(mKeypadListener);
        keypadViewList.add(mKeypadView0);

        if (AppUtils.isPortrait()) {
            mKeypadView1 = new KeypadMemoryView(hostActivity);
            mKeypadView1.setOnKeypadListener(mKeypadListener);
            keypadViewList.add(mKeypadView1);

            mKeypadView2 = new KeypadTrigView(hostActivity);
            mKeypadView2.setOnKeypadListener(mKeypadListener);
            keypadViewList.add(mKeypadView2);
        }

        // keypad pager
        mKeypadPager = (ViewPager) view.findViewById(R.id.keypad_viewpager);
        mKeypadAdapter = new KeypadPagerAdapter(keypadViewList);
        mKeypadPager.setAdapter(mKeypadAdapter);
        mKeypadPager.setOnPageChangeListener(new CalculatorPageChangeListener(this));

        // left drawer menu
        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // Posts message 100 to the ControlSizeHandler 10 ms after setup.
        mHandler.sendEmptyMessageDelayed(mDelayWhat, 10);

        // Also clears the previous-expression view and shows "0" when input is not kept.
        if (!CalcPrefs.isKeepLastInput(mContext)) {
            mPrevEdit.setTextAndCursorEnd("");
            mFormulaEdit.setTextAndCursorEnd("0");
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Reformatted on each resume so that the zero string follows the current default locale.
        mZeroString = NumberFormat.getInstance().format(0L);

        // clear/back
        updateClearButton(mCalculator.getFormattedDisplay().length() == 1 && mCalculator.getFormattedDisplay().equals(mZeroString) ? 0 : 1);

        // deg rad
        String degrad = CalcPrefs.getDegRad(mContext);
        // Deg/Rad is reapplied on every resume. It lives on KeypadTrigView in portrait and on
        // KeypadLandView in landscape, matching how the pages were built.
        if (AppUtils.isPortrait()) {
            ((KeypadTrigView) mKeypadView2).setDegRad(degrad);
        } else {
            ((KeypadLandView) mKeypadView0).setDegRad(degrad);
        }
        // The label text is the same "Deg"/"Rad" value that is stored in prefs.
        mDegRadTextView.setText(degrad);

        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_textview:
            case R.id.menu_button_layout:
                ((MainActivity) getHostActivity()).openLeftDrawer();
                break;

            case R.id.calc_degrad_textview:
                toggleDegRad();
                break;

            case R.id.calc_del_btn_imageview:
                // Backspace is ignored while the right history drawer is open.
                if (!((MainActivity) mActivity).isRightDrawerOpen()) {
                    String formatted = mCalculator.backspace();
                    CalcPrefs.setLastFormula(mContext, mCalculator.getDisplay());
                    mFormulaEdit.setTextAndCursorEnd(formatted);

                    // error message
                    showDigitError();

                    // clear/back
                    updateClearButton(mCalculator.getFormattedDisplay().length() == 1 && mCalculator.getFormattedDisplay().equals(mZeroString) ? 0 : 1);

                    // key sound, scaled by the ringer volume
                    if (CalcPrefs.isKeypadTouchSoundOn(mContext)) {
                        int currentVolume;
                        int maxVolume;
                        final AudioManager am = (AudioManager) Application.getInstance().getSystemService(Context.AUDIO_SERVICE);
                        // The click sound plays only in normal ringer mode. Its volume is the ring
                        // stream level divided by its maximum; for example, level 5 of 7 plays at
                        // about 0.71.
                        if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                            currentVolume = am.getStreamVolume(AudioManager.STREAM_RING);
                            maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_RING);
                            LocaleUtil.playSound(mContext, CalcPrefs.getKeySound(mContext), (float) currentVolume / maxVolume);
                        }
                    }

                    if (CalcPrefs.isKeypadTouchVibrationOn(mContext)) {
                        LocaleUtil.vibrate(mContext);
                    }
                }
                break;

            case R.id.history_btn_imageview:
                ((MainActivity) getHostActivity()).openRightDrawerMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Renders the info as HTML and, when asked, saves the raw string so onViewCreated can restore
     * it. It also undoes the swipe-hint styling: it stops the blink, aligns right, resets the size
     * and shows the Deg/Rad label.
     */
    private void showInfoText(String info, boolean saveLastInfo) {
        mInfoTextView.setText(Html.fromHtml(info));
        if (saveLastInfo) {
            CalcPrefs.setLastInfo(mContext, info);
        }
        mInfoTextView.clearAnimation();
        mInfoTextView.setGravity(Gravity.RIGHT);
        mInfoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.calc_info_text));
        mDegRadTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Flips the saved unit. Any stored value other than "Deg" becomes "Deg". The pref is written
     * first, then the page that owns the Deg/Rad key for this orientation and the label are
     * updated.
     */
    final void toggleDegRad() {
        String degrad;
        if (CalcPrefs.getDegRad(mContext).equals("Deg"))
            degrad = "Rad";
        else
            degrad = "Deg";

        CalcPrefs.setDegRad(mContext, degrad);

        if (AppUtils.isPortrait()) {
            ((KeypadTrigView) mKeypadView2).setDegRad(degrad);
        } else {
            ((KeypadLandView) mKeypadView0).setDegRad(degrad);
        }

        mDegRadTextView.setText(degrad);
    }

    /**
     * Precision level 1 shows the maximum-digits error and any higher level shows the
     * after-decimal-point error, both without saving. Zero or less shows and saves the engine's
     * own info.
     */
    final void showDigitError() {
        int level = mCalculator.getPrecisionLevel();
        if (level > 0) {
            if (level == 1) {
                showInfoText(mContext.getString(R.string.error_digit_max), false);
            } else {
                showInfoText(mContext.getString(R.string.error_digit_after_dot_max), false);
            }
        } else {
            showInfoText(mCalculator.getInfo(), true);
        }
    }

    // 영구 메모리
    final void updateMemoryVisibility() {
        // BigDecimal.equals also compares scale, so a stored 0.00 counts as non-zero here and
        // keeps the memory line visible.
        BigDecimal memory = CalcPrefs.getMemory(mContext);

        if (!memory.equals(BigDecimal.ZERO)) {
            mTitleView.setVisibility(View.GONE);
            mMemoryEdit.setVisibility(View.VISIBLE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mMemoryEdit.setVisibility(View.GONE);
        }
    }

    /**
     * A single listener is shared by every keypad page and hands key presses back to this
     * fragment.
     */
    private KeypadListener mKeypadListener = new CalculatorKeypadListener(this);

    /**
     * Loads a result into the engine and saves it. The formula text becomes the saved info line,
     * and the clear button is switched to state 1 because the display is no longer empty.
     */
    public void applyFormula(String result, String formula) {
        String formatted = mCalculator.setExpression(result);
        CalcPrefs.setLastFormula(mContext, mCalculator.getDisplay());
        mFormulaEdit.setTextAndCursorEnd(formatted);
        showInfoText(formula, true);
        updateClearButton(1);
    }

    /**
     * State 0 is used when the display is the lone zero and 1 otherwise. Each branch first casts
     * to the page types built for the current orientation. If that cast fails, it uses the types
     * of the other orientation.
     */
    final void updateClearButton(int which) {
        if (AppUtils.isPortrait()) {
            try {
                ((KeypadBasicView) mKeypadView0).setClearButtonState(which);
                ((KeypadMemoryView) mKeypadView1).setClearButtonState(which);
                ((KeypadTrigView) mKeypadView2).setClearButtonState(which);
            } catch (ClassCastException e) {
                ((KeypadLandView) mKeypadView0).setClearButtonState(which);
            }
        } else {
            try {
                ((KeypadLandView) mKeypadView0).setClearButtonState(which);
            } catch (ClassCastException e) {
                ((KeypadBasicView) mKeypadView0).setClearButtonState(which);
                ((KeypadMemoryView) mKeypadView1).setClearButtonState(which);
                ((KeypadTrigView) mKeypadView2).setClearButtonState(which);
            }
        }
    }

    /**
     * Static entry point for showing unsaved info text on a given fragment.
     */
    static void showInfo(CalculatorFragment fragment, String info) {
        fragment.showInfoText(info, false);
    }

    // MC, M+, M- and MR keys
    static void handleMemoryKey(CalculatorFragment fragment, KeypadKey key) {
        // At most one of these key checks matches. updateMemoryVisibility runs after any key. MC
        // shows the zero string as memory. M+ and M- show the new memory and also refresh the
        // formula and previous expression, since the engine may change them. MR loads memory into
        // the display and saves it.
        if (key == KeypadKey.MC) {
            fragment.mCalculator.clearMemory(fragment.mContext);
            fragment.mMemoryEdit.setTextAndCursorEnd(fragment.getString(R.string.memory_n, fragment.mZeroString));
        }
        if (key == KeypadKey.MP) {
            BigDecimal memory = fragment.mCalculator.adjustMemory(fragment.mContext, true);
            fragment.mMemoryEdit.setTextAndCursorEnd(fragment.getString(R.string.memory_n, NumberFormatter.format(memory.toString(), true)));
            fragment.mFormulaEdit.setTextAndCursorEnd(fragment.mCalculator.getFormattedDisplay());
            fragment.mPrevEdit.setTextAndCursorEnd(Calculator.getLastExpression());
        }
        if (key == KeypadKey.MM) {
            BigDecimal memory = fragment.mCalculator.adjustMemory(fragment.mContext, false);
            fragment.mMemoryEdit.setTextAndCursorEnd(fragment.getString(R.string.memory_n, NumberFormatter.format(memory.toString(), true)));
            fragment.mFormulaEdit.setTextAndCursorEnd(fragment.mCalculator.getFormattedDisplay());
            fragment.mPrevEdit.setTextAndCursorEnd(Calculator.getLastExpression());
        }
        if (key == KeypadKey.MR) {
            String formatted = fragment.mCalculator.recallMemory(fragment.mContext);
            CalcPrefs.setLastFormula(fragment.mContext, fragment.mCalculator.getDisplay());
            fragment.mFormulaEdit.setTextAndCursorEnd(formatted);
        }
        fragment.updateMemoryVisibility();
    }

    /**
     * Clearing takes two presses. The first resets the engine and display to zero and clears the
     * saved info. A press on an already-zero display instead clears the previous expression and
     * refreshes the history fragment.
     */
    static void clearInput(CalculatorFragment fragment) {
        // formula is already zero: clear the previous expression as well
        if (fragment.mCalculator.getFormattedDisplay().length() == 1 && fragment.mCalculator.getFormattedDisplay().equals(fragment.mZeroString)) {
            fragment.mHistoryFragment.refreshVisibility();
            fragment.mPrevEdit.setTextAndCursorEnd("");
            return;
        }
        fragment.updateClearButton(0);
        CalcPrefs.setLastFormula(fragment.mContext, fragment.mZeroString);
        fragment.mCalculator.clear();
        fragment.mFormulaEdit.setTextAndCursorEnd(fragment.mZeroString);
        fragment.showInfoText("", true);
    }

    static void inputOperator(CalculatorFragment fragment, String operator) {
        // Read before pressKey, which may move the engine out of its result state. If a result was
        // showing, the previous expression is refreshed.
        boolean hasResult = fragment.mCalculator.hasResult();
        String formatted = fragment.mCalculator.pressKey(operator);
        Logger.info(TAG, "inputOperator, operator: " + operator + ", formula: " + formatted);
        CalcPrefs.setLastFormula(fragment.mContext, fragment.mCalculator.getDisplay());
        fragment.mFormulaEdit.setTextAndCursorEnd(formatted);
        if (hasResult) {
            fragment.mPrevEdit.setTextAndCursorEnd(Calculator.getLastExpression());
        }
        // A failed chained evaluation shows its error unsaved; "%" also updates and saves the info
        // text.
        String error = fragment.mCalculator.getErrorMessage(fragment.mContext);
        if (error.length() > 0) {
            fragment.showInfoText(error, false);
        } else if (operator.equals("%")) {
            fragment.showInfoText(fragment.mCalculator.getInfo(), true);
        }
        fragment.updateClearButton(1);
    }

    /**
     * Same flow as inputNumber, so a decimal point past the precision limit shows the digit error.
     */
    static void inputDot(CalculatorFragment fragment) {
        String formatted = fragment.mCalculator.inputDecimalPoint();
        CalcPrefs.setLastFormula(fragment.mContext, fragment.mCalculator.getDisplay());
        fragment.mFormulaEdit.setTextAndCursorEnd(formatted);
        fragment.showDigitError();
        fragment.updateClearButton(1);
    }

    /**
     * Only a RESULT status updates the views and the saved formula. Any other status leaves the
     * display unchanged and shows the engine's error unsaved.
     */
    static void calculate(CalculatorFragment fragment) {
        fragment.mCalculator.calculate();
        if (fragment.mCalculator.getStatus() == CalcState.RESULT) {
            fragment.mFormulaEdit.setTextAndCursorEnd(fragment.mCalculator.getFormattedDisplay());
            fragment.mPrevEdit.setTextAndCursorEnd(Calculator.getLastExpression());
            CalcPrefs.setLastFormula(fragment.mContext, fragment.mCalculator.getDisplay());
            return;
        }
        fragment.showInfoText(fragment.mCalculator.getErrorMessage(fragment.mContext), false);
    }

    /**
     * The engine returns the formatted display after adding the digit. showDigitError then reports
     * whether the precision limit was hit.
     */
    static void inputNumber(CalculatorFragment fragment, int digit) {
        String formatted = fragment.mCalculator.inputDigit(digit);
        CalcPrefs.setLastFormula(fragment.mContext, fragment.mCalculator.getDisplay());
        fragment.mFormulaEdit.setTextAndCursorEnd(formatted);
        fragment.showDigitError();
        fragment.updateClearButton(1);
    }

    /**
     * Unlike inputOperator, this always refreshes the previous expression. Info is saved only when
     * the engine reports no error.
     */
    static void inputExtraOperator(CalculatorFragment fragment, KeypadKey key) {
        Logger.info(TAG, "inputExtraOperator: " + key);
        String formatted = fragment.mCalculator.applyFunction(key);
        CalcPrefs.setLastFormula(fragment.mContext, fragment.mCalculator.getDisplay());
        fragment.mFormulaEdit.setTextAndCursorEnd(formatted);
        fragment.mPrevEdit.setTextAndCursorEnd(Calculator.getLastExpression());
        String error = fragment.mCalculator.getErrorMessage(fragment.mContext);
        if (error.length() > 0) {
            fragment.showInfoText(error, false);
        } else {
            fragment.showInfoText(fragment.mCalculator.getInfo(), true);
        }
        fragment.updateClearButton(1);
    }
}
