/*
 * Runs a VAT calculator screen with a percent rate field and three linked currency fields for
 * gross, net and VAT. Whichever amount field holds focus is the input, and calcVat derives the
 * other two from it and the rate. onViewCreated fills the fields from a country-based default rate
 * or from saved preferences. It then attaches the text watchers, the keypad listener and, only in
 * the EU region, the unit and rounding spinners. Each recalculation saves the raw field texts
 * through CalcPrefs, and a calculation started from the keypad also stores a row in
 * VatHistoryTable and refreshes the drawer fragment created here. restoreFromHistory loads a
 * stored row back into the fields.
 */
package com.bellatia.calc.basic.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.VatHistoryTable;
import com.bellatia.calc.basic.db.VatHistoryTable.VatHistoryRow;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.control.EditValueListener;
import com.bellatia.calc.basic.ui.control.MultiEditText;
import com.bellatia.calc.basic.ui.control.NumberFormatType;
import com.bellatia.calc.basic.ui.control.RepeatTouchListener;
import com.bellatia.calc.basic.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.utils.LocaleUtil;

/**
 * One instance serves as the listener for clicks, touches on the fields, spinner selection and
 * edit-value callbacks, so each handler switches on the view or parent id.
 */
public final class VatFragment extends Fragment
        implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, EditValueListener {

    private static final String LOG_TAG = "VatFragment";

    /**
     * Created with the fragment and bound to the looper of the creating thread; postUpdate uses it
     * to defer work until the current callback has returned.
     */
    private Handler handler = new Handler();

    /**
     * Set in onAttach; getHostActivity prefers it over getActivity().
     */
    Activity activity;
    /**
     * Application context captured in onCreateView, so it is null until then; onViewCreated,
     * calcVat, the preferences calls and the history table all read it.
     */
    Context context;

    /**
     * Fields without private are package-private, so the same-package helper classes built with
     * this fragment can reach them.
     */
    MultiEditText rateEditText;
    /**
     * Exactly one of these three is treated as the input by calcVat (the focused one); the other
     * two are overwritten with derived values.
     */
    MultiEditText grossEditText, netEditText, vatEditText;
    private Spinner unitSpinner, roundSpinner;
    KeypadCurrencyView keypadView;
    private View keypadBackView;
    /**
     * Assigned only in the EU branch of onViewCreated and in onItemSelected; outside the EU region
     * both stay null.
     */
    private UnitOption unit;
    private RoundingType rounding;

    /**
     * Drawer fragment created anew in each onViewCreated; addToHistory refreshes it after a lookup
     * or insert.
     */
    private VatHistoryFragment historyListener;

    @Override
    public final void onAttach(Activity activity) {
        // The activity is stored before super.onAttach runs.
        Logger.info(LOG_TAG, "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * 프래그먼트를 호스팅하는 액티비티를 반환
     */
    private Activity getHostActivity() {
        // Falls back to getActivity() when onAttach has not stored an activity.
        if (null != activity) {
            return activity;
        }
        return getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Captured here because onViewCreated, which runs after this method, needs the context for
        // preferences and spinner adapters.
        context = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_vat, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info(LOG_TAG, "onViewCreated");

        ((MainActivity) getHostActivity()).setRightDrawerListener(null);

        // History list drawer fragment
        Activity activity = getHostActivity();
        historyListener = new VatHistoryFragment();
        ((MainActivity) activity).setRightDrawerFragment(historyListener);

        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        // Slots: 0 rate, 1 gross, 2 net, 3 VAT, 4 UnitOption name, 5 RoundingType name.
        String[] remembers = new String[6];
        // 일반적으로 쓰이는 부가세율
        float VAT_RATE_DEFAULT = 0;

        // Upper-casing makes the two-letter codes below match whatever case LocaleUtil returns.
        String country = LocaleUtil.getCountry().toUpperCase();
        if (country.equals("AT")) {
            VAT_RATE_DEFAULT = 20;
        } else if (country.equals("BE")) {
            VAT_RATE_DEFAULT = 21;
        } else if (country.equals("BG")) {
            VAT_RATE_DEFAULT = 20;
        } else if (country.equals("HR")) {
            VAT_RATE_DEFAULT = 25;
        } else if (country.equals("CY")) {
            VAT_RATE_DEFAULT = 19;
        } else if (country.equals("CZ")) {
            VAT_RATE_DEFAULT = 21;
        } else if (country.equals("DK")) {
            VAT_RATE_DEFAULT = 25;
        } else if (country.equals("EE")) {
            VAT_RATE_DEFAULT = 20;
        } else if (country.equals("FI")) {
            VAT_RATE_DEFAULT = 24;
        } else if (country.equals("FR")) {
            VAT_RATE_DEFAULT = 20;
        } else if (country.equals("DE")) {
            VAT_RATE_DEFAULT = 19;
        } else if (country.equals("GR")) {
            VAT_RATE_DEFAULT = 23;
        } else if (country.equals("HU")) {
            VAT_RATE_DEFAULT = 27;
        } else if (country.equals("IE")) {
            VAT_RATE_DEFAULT = 23;
        } else if (country.equals("IT")) {
            VAT_RATE_DEFAULT = 22;
        } else if (country.equals("LV") || country.equals("LT")) {
            VAT_RATE_DEFAULT = 21;
        } else if (country.equals("LU")) {
            VAT_RATE_DEFAULT = 15;
        } else if (country.equals("MT")) {
            VAT_RATE_DEFAULT = 18;
        } else if (country.equals("NL")) {
            VAT_RATE_DEFAULT = 21;
        } else if (country.equals("PL")) {
            VAT_RATE_DEFAULT = 23;
        } else if (country.equals("PT")) {
            VAT_RATE_DEFAULT = 23;
        } else if (country.equals("RO")) {
            VAT_RATE_DEFAULT = 24;
        } else if (country.equals("SK")) {
            VAT_RATE_DEFAULT = 20;
        } else if (country.equals("SI")) {
            VAT_RATE_DEFAULT = 22;
        } else if (country.equals("ES")) {
            VAT_RATE_DEFAULT = 21;
        } else if (country.equals("SE")) {
            VAT_RATE_DEFAULT = 25;
        } else if (country.equals("GB") || country.equals("AL")) {
            VAT_RATE_DEFAULT = 20;
        } else if (country.equals("AD")) {//안도라
            VAT_RATE_DEFAULT = 4.5f;
        } else if (country.equals("AZ")) {//아제르바이잔
            VAT_RATE_DEFAULT = 18;
        } else if (country.equals("AR")) {//아르헨티나
            VAT_RATE_DEFAULT = 21;
        } else if (country.equals("AM")) {//아르메니아
            VAT_RATE_DEFAULT = 20;
        } else if (country.equals("AU")) {//호주
            VAT_RATE_DEFAULT = 10;
        } else if (country.equals("BY")) {//벨라루스
            VAT_RATE_DEFAULT = 20;
        } else if (country.equals("BD")) {//방글라데시
            VAT_RATE_DEFAULT = 15;
        } else if (country.equals("BB")) {//바베이도스
            VAT_RATE_DEFAULT = 17.5f;
        } else if (country.equals("BA")) {//보스니아
            VAT_RATE_DEFAULT = 17;
        } else if (country.equals("BR")) {//브라질
            VAT_RATE_DEFAULT = 17;
        } else if (country.equals("BO")) {//볼리비아
            VAT_RATE_DEFAULT = 13;
        } else if (country.equals("CA")) {//캐나다
            VAT_RATE_DEFAULT = 5;
        } else if (country.equals("CL")) {//칠레
            VAT_RATE_DEFAULT = 19;
        } else if (country.equals("CO")) {//콜롬비아
            VAT_RATE_DEFAULT = 16;
        } else if (country.equals("CN")) {//중국
            VAT_RATE_DEFAULT = 17;
        } else if (country.equals("DO")) {//도미니카
            VAT_RATE_DEFAULT = 18;
        } else if (country.equals("EC")) {//에콰도르
            VAT_RATE_DEFAULT = 12;
        } else if (country.equals("EG")) {//이집트
            VAT_RATE_DEFAULT = 10;
        } else if (country.equals("SV")) {//엘살바도르
            VAT_RATE_DEFAULT = 13;
        } else if (country.equals("ET")
                || country.equals("FJ")) {//에티오피아, 피지
            VAT_RATE_DEFAULT = 15;
        } else if (country.equals("FO")) {//페로 제도
            VAT_RATE_DEFAULT = 25;
        } else if (country.equals("GE")) {//조지아
            VAT_RATE_DEFAULT = 18;
        } else if (country.equals("GH")) {//가나
            VAT_RATE_DEFAULT = 15;
        } else if (country.equals("GT")) {//과테말라
            VAT_RATE_DEFAULT = 12;
        } else if (country.equals("GY")) {//가이아나
            VAT_RATE_DEFAULT = 16;
        } else if (country.equals("IR")) {//이란
            VAT_RATE_DEFAULT = 8;
        } else if (country.equals("IS")) {//아이슬란드
            VAT_RATE_DEFAULT = 25.5f;
        } else if (country.equals("IN")) {//인디아
            VAT_RATE_DEFAULT = 5.5f;
        } else if (country.equals("ID")) {//인도네시아
            VAT_RATE_DEFAULT = 10;
        } else if (country.equals("IL")) {//이스라엘
            VAT_RATE_DEFAULT = 18;
        } else if (country.equals("JP")) {//일본
            VAT_RATE_DEFAULT = 8;
        } else if (country.equals("JE")) {//저지
            VAT_RATE_DEFAULT = 5;
        } else if (country.equals("JO")) {//요르단
            VAT_RATE_DEFAULT = 16;
        } else if (country.equals("KZ")) {//카자흐스탄
            VAT_RATE_DEFAULT = 12;
        } else if (country.equals("LB")) {//레바논
            VAT_RATE_DEFAULT = 10;
        } else if (country.equals("LI")) {//리히텐슈타인
            VAT_RATE_DEFAULT = 8;
        } else if (country.equals("MA") || country.equals("MD")) {//모로코, 몰도바
            VAT_RATE_DEFAULT = 20;
        } else if (country.equals("MK")) {//마케도니아
            VAT_RATE_DEFAULT = 18;
        } else if (country.equals("MY")) {//말레이시아
            VAT_RATE_DEFAULT = 6;
        } else if (country.equals("MV")) {//몰디브
            VAT_RATE_DEFAULT = 6;
        } else if (country.equals("MX")) {//멕시코
            VAT_RATE_DEFAULT = 16;
        } else if (country.equals("MC")) {//모나코
            VAT_RATE_DEFAULT = 19.6f;
        } else if (country.equals("MN")) {//몽골
            VAT_RATE_DEFAULT = 10;
        } else if (country.equals("ME")) {//몬테네그로
            VAT_RATE_DEFAULT = 19;
        } else if (country.equals("MU")
                || country.equals("NA")) {//모리셔스, 나미비아
            VAT_RATE_DEFAULT = 15;
        } else if (country.equals("NP")) {//네팔
            VAT_RATE_DEFAULT = 13;
        } else if (country.equals("NZ")) {//뉴질랜드
            VAT_RATE_DEFAULT = 15;
        } else if (country.equals("NO")) {//노르웨이
            VAT_RATE_DEFAULT = 25;
        } else if (country.equals("PS")) {//팔레스타인
            VAT_RATE_DEFAULT = 14.5f;
        } else if (country.equals("PK")) {//파키스탄
            VAT_RATE_DEFAULT = 17;
        } else if (country.equals("PA")) {//파나마
            VAT_RATE_DEFAULT = 7;
        } else if (country.equals("PY")) {//파라과이
            VAT_RATE_DEFAULT = 10;
        } else if (country.equals("PE")) {//페루
            VAT_RATE_DEFAULT = 18;
        } else if (country.equals("PH")) {//필리핀
            VAT_RATE_DEFAULT = 12;
        } else if (country.equals("RU")
                || country.equals("RW")) {//러시아, 르완다
            VAT_RATE_DEFAULT = 18;
        } else if (country.equals("KN")) {//세인트키츠 네비스
            VAT_RATE_DEFAULT = 17;
        } else if (country.equals("RS")) {//세르비아
            VAT_RATE_DEFAULT = 20;
        } else if (country.equals("SG")) {//싱가포르
            VAT_RATE_DEFAULT = 7;
        } else if (country.equals("ZA")) {//남아프리카공화국
            VAT_RATE_DEFAULT = 14;
        } else if (country.equals("KR")) {//한국
            VAT_RATE_DEFAULT = 10;
        } else if (country.equals("LK")) {//스리랑카
            VAT_RATE_DEFAULT = 12;
        } else if (country.equals("CH")) {//스위스
            VAT_RATE_DEFAULT = 8;
        } else if (country.equals("TW")) {//대만
            VAT_RATE_DEFAULT = 5;
        } else if (country.equals("TH")) {//태국
            VAT_RATE_DEFAULT = 7;
        } else if (country.equals("TT")) {//트리니다드 토바고
            VAT_RATE_DEFAULT = 15;
        } else if (country.equals("TN")
                || country.equals("TR")) {//튀니지, 터키
            VAT_RATE_DEFAULT = 18;
        } else if (country.equals("UA")) {//우크라이나
            VAT_RATE_DEFAULT = 20;
        } else if (country.equals("UY")) {//우루과이
            VAT_RATE_DEFAULT = 22;
        } else if (country.equals("UZ")) {//우즈베키스탄
            VAT_RATE_DEFAULT = 20;
        } else if (country.equals("VN")) {//베트남
            VAT_RATE_DEFAULT = 10;
        } else if (country.equals("VE")) {//베네수엘라
            VAT_RATE_DEFAULT = 12;
        }

        // String.valueOf(float) gives text such as "20.0" or "4.5", and the rate field is filled
        // with the strip-zeros setter.
        remembers[0] = String.valueOf(VAT_RATE_DEFAULT);
        // Amount fields start empty unless the stored last input replaces them.
        remembers[1] = ""; // gross
        remembers[2] = ""; // net
        remembers[3] = ""; // vat
        remembers[4] = UnitOption.UNIT_A.name();
        remembers[5] = RoundingType.FLOOR.name();
        // When keeping the last input is enabled, each saved string replaces its default, and any
        // missing key falls back to the value already in the slot.
        if (context != null && CalcPrefs.isKeepLastInput(context)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            remembers[0] = prefs.getString("last_vat_rate", remembers[0]);
            remembers[1] = prefs.getString("last_vat_gross_amount", remembers[1]);
            remembers[2] = prefs.getString("last_vat_net_amount", remembers[2]);
            remembers[3] = prefs.getString("last_vat_vat_amount", remembers[3]);
            remembers[4] = prefs.getString("last_vat_unit", remembers[4]);
            remembers[5] = prefs.getString("last_vat_round", remembers[5]);
        }
        Logger.info(LOG_TAG, "vat remember: ");
        for (int i = 0; i < remembers.length; ++i)
            Logger.info(LOG_TAG, "   " + remembers[i]);

        // Rate field setup: percent format, the fragment as touch listener so a tap can open the
        // keypad, and a watcher that receives this fragment.
        rateEditText = (MultiEditText) view.findViewById(R.id.vat_rate_edittext);
        rateEditText.setFocusOnly();
        rateEditText.setFormatType(NumberFormatType.PERCENT);
        rateEditText.setTextWithFormatStripZeros(remembers[0]);
        rateEditText.setDigitLimit(3, 2);
        rateEditText.setHint("0%");
        rateEditText.setOnTouchListener(this);
        rateEditText.addTextChangedListener(new VatRateWatcher(this));

        final View increaseRateButton = view.findViewById(R.id.vat_rate_up_imageview);
        final View decreaseRateButton = view.findViewById(R.id.vat_rate_down_imageview);
        increaseRateButton.setOnClickListener(this);
        // Each rate arrow gets both a click handler (one step per click in onClick) and a
        // RepeatTouchListener.
        increaseRateButton.setOnTouchListener(new RepeatTouchListener());
        decreaseRateButton.setOnClickListener(this);
        decreaseRateButton.setOnTouchListener(new RepeatTouchListener());

        // The three amount fields share the same setup: currency format, a zero-currency hint, the
        // shared touch handler and their own watcher class.
        grossEditText = (MultiEditText) view.findViewById(R.id.vat_gross_amount_edittext);
        grossEditText.setFocusOnly();
        grossEditText.setFormatType(NumberFormatType.CURRENCY);
        grossEditText.setTextWithFormatStripZeros(remembers[1]);
        grossEditText.setDigitLimit(12, 2);
        grossEditText.setHint(NumberFormatter.formatCurrency(0.0, 0));
        grossEditText.setOnTouchListener(this);
        grossEditText.addTextChangedListener(new VatGrossWatcher(this));

        netEditText = (MultiEditText) view.findViewById(R.id.vat_net_amount_edittext);
        netEditText.setFocusOnly();
        netEditText.setFormatType(NumberFormatType.CURRENCY);
        netEditText.setTextWithFormatStripZeros(remembers[2]);
        netEditText.setDigitLimit(12, 2);
        netEditText.setHint(NumberFormatter.formatCurrency(0.0, 0));
        netEditText.setOnTouchListener(this);
        netEditText.addTextChangedListener(new VatNetWatcher(this));

        vatEditText = (MultiEditText) view.findViewById(R.id.vat_vat_amount_edittext);
        vatEditText.setFocusOnly();
        vatEditText.setFormatType(NumberFormatType.CURRENCY);
        vatEditText.setTextWithFormatStripZeros(remembers[3]);
        vatEditText.setDigitLimit(12, 2);
        vatEditText.setHint(NumberFormatter.formatCurrency(0.0, 0));
        vatEditText.setOnTouchListener(this);
        vatEditText.addTextChangedListener(new VatAmountWatcher(this));

        // Outside the EU region the unit/round layout is hidden, the spinners stay null and
        // calcVat skips the whole-unit path.
        if (LocaleUtil.isEuRegion()) {
            // valueOf throws IllegalArgumentException if the stored name matches no UnitOption
            // constant.
            unit = UnitOption.valueOf(remembers[4]);
            unitSpinner = (Spinner) view.findViewById(R.id.vat_unit_spinner);
            final ArrayAdapter<CharSequence> unitAdapter = ArrayAdapter.createFromResource(context,
                    R.array.vat_unit_array, android.R.layout.simple_spinner_item);
            unitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            unitSpinner.setAdapter(unitAdapter);
            unitSpinner.setSelection(unit.ordinal());
            unitSpinner.setOnItemSelectedListener(this);

            // The same IllegalArgumentException applies if the stored rounding name matches no
            // RoundingType constant.
            rounding = RoundingType.valueOf(remembers[5]);
            roundSpinner = (Spinner) view.findViewById(R.id.vat_round_spinner);
            final ArrayAdapter<CharSequence> roundAdapter = ArrayAdapter.createFromResource(context,
                    R.array.vat_round_array, android.R.layout.simple_spinner_item);
            roundAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            roundSpinner.setAdapter(roundAdapter);
            // Selecting by ordinal needs vat_round_array to list its items in RoundingType
            // declaration order.
            roundSpinner.setSelection(rounding.ordinal());
            roundSpinner.setOnItemSelectedListener(this);
        } else {
            View unitRoundLayout = view.findViewById(R.id.unit_round_layout);
            unitRoundLayout.setVisibility(View.GONE);
        }

        // Posted after all fields are filled, so the clear-button update sees the restored values.
        postUpdate();

        // 키패드 뷰
        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        // Keypad key presses go through VatKeypadListener, which receives this fragment.
        keypadView.setOnKeypadListener(new VatKeypadListener(this));
        keypadView.setClearButtonState(1);

        // 배경 클릭 버튼
        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        // 메뉴 버튼
        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);

        // 타이틀 텍스트 뷰
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // super.onViewCreated is called last, after all views are wired.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        // Focuses the first empty field in the order rate, gross, net, VAT, and gross when all are
        // filled. This matters because calcVat treats the focused field as the input.
        if (rateEditText.getRawText().length() == 0) {
            rateEditText.requestFocus();
        } else if (grossEditText.getRawText().length() == 0) {
            grossEditText.requestFocus();
        } else if (netEditText.getRawText().length() == 0) {
            netEditText.requestFocus();
        } else if (vatEditText.getRawText().length() == 0) {
            vatEditText.requestFocus();
        } else {
            grossEditText.requestFocus();
        }

        // Refreshes the clear-button state whenever the fragment comes back.
        postUpdate();

        super.onResume();
    }

    @Override
    public final void onValueChanged(int type, String text) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.info(LOG_TAG, "onItemSelected, parent: " + parent + ", view: " + view
                + ", position: " + position + ", id: " + id);
        // A null parent cannot be matched to a spinner id, so the event is ignored.
        if (parent == null)
            return;

        switch (parent.getId()) {
            case R.id.vat_unit_spinner:
                // Maps the spinner position straight to an enum constant, so vat_unit_array must
                // list its items in UnitOption declaration order.
                unit = UnitOption.values()[position];
                // Only the unit argument is non-null in this save; the following recalculation
                // passes false for fromKeypadView, so no history row is added.
                CalcPrefs.saveLastVatValues(context, null, null, null, null, unit, null);
                postUpdate();
                calcVat(false, false);
                break;

            case R.id.vat_round_spinner:
                // Position-to-constant mapping like the unit case, so vat_round_array order must
                // match RoundingType.
                rounding = RoundingType.values()[position];
                CalcPrefs.saveLastVatValues(context, null, null, null, null, null, rounding);
                postUpdate();
                calcVat(false, false);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public final void onClick(View view) {
        // The arrows change the rate by one percentage point, for example 19.5 to 20.5. The new
        // raw text is saved and the amounts recalculated without a history entry.
        switch (view.getId()) {
            case R.id.vat_rate_up_imageview: {
                double value = rateEditText.getValue();
                value += 1;
                rateEditText.setDoubleWithFormatStripZeros(value);
                CalcPrefs.saveLastVatValues(context, rateEditText.getRawText(), null, null, null, null, null);
                calcVat(false, false);
                break;
            }

            case R.id.vat_rate_down_imageview: {
                double value = rateEditText.getValue();
                value -= 1;
                rateEditText.setDoubleWithFormatStripZeros(value);
                CalcPrefs.saveLastVatValues(context, rateEditText.getRawText(), null, null, null, null, null);
                calcVat(false, false);
                break;
            }

            // Tapping the background image brings the keypad back.
            case R.id.keypad_back_imageview:
                showKeypad();
                break;

            case R.id.history_list_btn_layout:
                ((MainActivity) getHostActivity()).openRightDrawerMenu();
                break;

            // The menu button and the title both open the left drawer.
            case R.id.menu_button_layout:
            case R.id.title_textview: {
                ((MainActivity) getHostActivity()).openLeftDrawer();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_UP for the four fields. Returning false lets the EditText still
        // handle the touch itself, for focus and cursor.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.vat_rate_edittext:
                case R.id.vat_gross_amount_edittext:
                case R.id.vat_net_amount_edittext:
                case R.id.vat_vat_amount_edittext: {
                    postUpdate();
                    // The slide-in animation runs only when the keypad is not already shown.
                    if (keypadView != null && keypadView.isShown() == false) {
                        showKeypad();
                    }
                    break;
                }

                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Recomputes from the focused field. fromKeypadView decides whether the result is also written
     * to history.
     */
    void calcVat(boolean animationEnd, boolean fromKeypadView) {
        Logger.info(LOG_TAG, "calcVat: " + animationEnd + ", " + fromKeypadView);

        // Baseline number of decimal places, widened below when the input has more.
        int decimalPlaces = NumberFormatter.getPrecision();

        // Converts the percent to a fraction: 20 becomes 0.2.
        double rate = rateEditText.getValue() / 100;
        double gross = grossEditText.getValue();
        double net = netEditText.getValue();
        double vat = vatEditText.getValue();

        // With no rate or no amount there is nothing to derive. The method returns before anything
        // is saved or written.
        if (rate == 0 || (gross == 0 && net == 0 && vat == 0)) {
            return;
        }

        // Focus is read once, so the branches below and the write-back guards agree on which field
        // is the input. If none of the three has focus, no branch runs and the values are written
        // back as read.
        final boolean grossFocused = grossEditText.isFocused();
        final boolean netFocused = netEditText.isFocused();
        final boolean vatFocused = vatEditText.isFocused();

        // 계산
        if (grossFocused) {
            // If the input has more decimals than the precision (for example three against two),
            // results are rounded to the input's count instead.
            int digits = NumberFormatter.countDecimals(gross);
            if (digits >= decimalPlaces) {
                decimalPlaces = digits;
            }
            // Gross 120 at 0.2 gives net 120 / 1.2 = 100. VAT is taken as the difference, 20, so
            // gross equals net plus VAT exactly after rounding.
            net = gross / (1 + rate);
            net = NumberFormatter.round(net, decimalPlaces);
            vat = gross - net;
        } else if (netFocused) {
            int digits = NumberFormatter.countDecimals(net);
            if (digits >= decimalPlaces) {
                decimalPlaces = digits;
            }
            // Net 100 at 0.2 gives VAT 20, rounded, then gross 120 as the sum.
            vat = net * rate;
            vat = NumberFormatter.round(vat, decimalPlaces);
            gross = net + vat;
        } else if (vatFocused) {
            int digits = NumberFormatter.countDecimals(vat);
            if (digits >= decimalPlaces) {
                decimalPlaces = digits;
            }
            // VAT 20 at 0.2 gives net 20 / 0.2 = 100, rounded, then gross 120.
            net = vat / rate;
            net = NumberFormatter.round(net, decimalPlaces);
            gross = net + vat;
        }

        // Locals shadow the fields. Outside the EU these defaults are what addToHistory records.
        UnitOption unit = UnitOption.UNIT_A;
        RoundingType rounding = RoundingType.FLOOR;
        if (LocaleUtil.isEuRegion()) {
            // Reads the spinner positions directly, not the unit and rounding fields.
            unit = UnitOption.values()[unitSpinner.getSelectedItemPosition()];
            rounding = RoundingType.values()[roundSpinner.getSelectedItemPosition()];

            // The EU path works in whole units: Math.round rounds half up, so 119.5 becomes 120.
            long grossLong = Math.round(gross);
            long vatLong = Math.round(vat);
            long netLong;

            if (unit == UnitOption.UNIT_B) {
                if (rounding == RoundingType.FLOOR) {
                    // UNIT_B with FLOOR drops the last digit of the VAT: 1234 minus 1234 % 10
                    // gives 1230.
                    vatLong = vatLong - vatLong % 10;
                } else {
                    // Otherwise the VAT is rounded half up to the nearest ten: (1235 + 5) / 10 *
                    // 10 = 1240, while 1234 gives 1239 / 10 * 10 = 1230.
                    vatLong = (vatLong + 5) / 10 * 10;
                }
            }

            // Net is derived from the rounded VAT, so net plus VAT always equals gross. For
            // example, gross 12345 with VAT 1230 gives net 11115.
            netLong = grossLong - vatLong;

            // The focused field is never rewritten, so the user's typed text is left as entered.
            if (!grossFocused)
                grossEditText.setLongWithFormatStripZeros(grossLong);
            if (!netFocused)
                netEditText.setLongWithFormatStripZeros(netLong);
            if (!vatFocused)
                vatEditText.setLongWithFormatStripZeros(vatLong);

        } else {
            // Outside the EU, each derived value is rounded to the effective number of decimal
            // places before it is displayed.
            if (!grossFocused) {
                gross = NumberFormatter.round(gross, decimalPlaces);
                grossEditText.setDoubleWithFormatStripZeros(gross);
            }

            if (!netFocused) {
                net = NumberFormatter.round(net, decimalPlaces);
                netEditText.setDoubleWithFormatStripZeros(net);
            }

            if (!vatFocused) {
                vat = NumberFormatter.round(vat, decimalPlaces);
                vatEditText.setDoubleWithFormatStripZeros(vat);
            }
        }

        // 입력값 저장.
        CalcPrefs.saveLastVatValues(context, rateEditText.getRawText(), grossEditText.getRawText(),
                netEditText.getRawText(), vatEditText.getRawText(), null, null);

        // Only keypad-triggered calculations reach history, and the rate is turned back into a
        // percent (0.2 becomes 20).
        if (fromKeypadView) {
            addToHistory(rate * 100, gross, net, vat, unit, rounding);
        }
    }

    /**
     * Hides the background image, shows the keypad with the slide-in animation handled by
     * VatKeypadSlideInListener, and records through CalcPrefs that the keypad was shown.
     */
    private void showKeypad() {
        keypadBackView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);

        Animation slide = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        slide.setAnimationListener(new VatKeypadSlideInListener(this));
        keypadView.startAnimation(slide);

        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(300);
        alpha.setAnimationListener(new VatResultFadeOutListener(this));

        CalcPrefs.markVatKeypadShown(context);
    }

    public final void updateKeypad() {
        // Before onViewCreated has run there is no keypad to tint.
        if (keypadView == null)
            return;

        keypadView.tintBackground();
    }

    final void postUpdate() {
        // The posted VatClearButtonUpdater runs after the current event finishes, when field texts
        // and focus have settled.
        handler.post(new VatClearButtonUpdater(this));
    }

    private void addToHistory(final double rate, final double gross, final double net, final double vat,
                              final UnitOption unit, final RoundingType rounding) {
        // id -1 marks a row not yet stored. Values are written as plain strings so the exists
        // lookup can compare them.
        VatHistoryTable table = VatHistoryTable.getInstance(context);
        VatHistoryRow row = new VatHistoryRow();
        row.id = -1;
        row.rate = NumberFormatter.toPlainString(rate);
        row.gross = NumberFormatter.toPlainString(gross);
        row.net = NumberFormatter.toPlainString(net);
        row.vat = NumberFormatter.toPlainString(vat);
        row.unit = unit;
        row.rounding = rounding;

        // An identical row is not inserted a second time. The drawer is refreshed in either case.
        if (!VatHistoryTable.exists(context, row)) {
            table.insert(context, row);
            Logger.info(LOG_TAG, "addToHistory, insert success");
        } else {
            Logger.info(LOG_TAG, "addToHistory, already exists");
        }

        if (historyListener != null) {
            historyListener.refreshView();
        }
    }

    public final void restoreFromHistory(int position) {
        // Position indexes the history table. An unknown position yields null and leaves the
        // screen unchanged.
        VatHistoryRow row = VatHistoryTable.getInstance(context).getRow(position);
        if (row == null)
            return;

        // The keypad is shown first, then all four texts are replaced with the stored strings.
        showKeypad();
        rateEditText.setTextWithFormatStripZeros(row.rate);
        grossEditText.setTextWithFormatStripZeros(row.gross);
        netEditText.setTextWithFormatStripZeros(row.net);
        vatEditText.setTextWithFormatStripZeros(row.vat);
        // unitSpinner is set only in the EU branch, so outside the EU region the stored unit and
        // rounding are not applied. Selecting by ordinal relies on the array order matching the
        // enums.
        if (unitSpinner != null) {
            unitSpinner.setSelection(row.unit.ordinal());
            roundSpinner.setSelection(row.rounding.ordinal());
        }
    }
}
