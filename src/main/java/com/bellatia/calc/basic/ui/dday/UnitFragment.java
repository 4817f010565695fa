/*
 * Hosts the unit-conversion screen: a tabbed ViewPager of fourteen UnitPageView pages above a
 * sliding keypad. Keypad presses go through UnitKeypadListener to currentPage, the page chosen by
 * setCurrentPage. Each time a page is selected, setCurrentPage gives it fresh value-touch,
 * list-scroll and value-change listeners. Those listeners call back into slideKeypadIn,
 * slideKeypadOut and updateSignState. Sliding animates only in portrait, and
 * UnitKeypadSlideOutListener swaps in the back button when the slide-out animation ends.
 */
package com.bellatia.calc.basic.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.adapter.UnitPagerAdapter;
import com.bellatia.calc.basic.ui.control.EditValueListener;
import com.bellatia.calc.basic.ui.view.KeypadSignView;
import com.bellatia.calc.basic.ui.view.SlidingTabLayout;
import com.bellatia.calc.basic.ui.view.UnitPageView;
import com.bellatia.calc.basic.ui.view.UnitType;
import com.bellatia.libjee.utils.AppUtils;

import java.text.NumberFormat;
import java.util.Vector;

public final class UnitFragment extends Fragment implements View.OnClickListener,
        View.OnTouchListener, EditValueListener {

    /**
     * Set in onAttach and preferred by getHostActivity. The page views and pager adapter are built
     * with this field directly.
     */
    Activity activity;
    /**
     * Application context, set in onCreateView. It is used for preferences and animation loading,
     * and the listeners read it too.
     */
    Context context;

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private Vector unitPages;
    private UnitPagerAdapter pagerAdapter;
    KeypadSignView keypadView;
    View keypadBackView;

    /**
     * The page that keypad input and sign-state updates act on. It stays null until setCurrentPage
     * runs.
     */
    UnitPageView currentPage;

    public UnitFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Falls back to getActivity() when onAttach has not stored an activity.
     */
    private Activity getHostActivity() {
        return this.activity != null ? this.activity : this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_unit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info("UnitFragment", "onViewCreated");

        this.tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        this.viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        this.unitPages = new Vector();
        // Pages take the first fourteen UnitType values in declaration order. If UnitType has
        // fewer than fourteen constants, the values() index throws.
        for (int i = 0; i < 14; i++) {
            UnitPageView page = new UnitPageView(activity);
            page.setUnitEntry(UnitType.values()[i]);
            unitPages.add(page);
        }

        pagerAdapter = new UnitPagerAdapter(activity, unitPages);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setDividerColors(Color.WHITE);
        tabLayout.setSelectedIndicatorColors(Color.WHITE);

        // Page selection is listened to through the tab layout, and UnitPageChangeListener
        // persists the position and switches currentPage.
        tabLayout.setOnPageChangeListener(new UnitPageChangeListener(this));

        this.keypadView = (KeypadSignView) view.findViewById(R.id.keypad_view);
        this.keypadView.setOnKeypadListener(new UnitKeypadListener(this));
        // Result mode 0 is handled as Save and 1 as Done by UnitKeypadListener. In landscape the
        // mode stays 0, because updateSignState changes it only in portrait.
        this.keypadView.setClearButtonState(1);
        this.keypadView.setResultMode(AppUtils.isLandscape() ? 0 : 1);

        this.keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        this.keypadBackView.setOnClickListener(this);

        // Set last selection.
        int lastPosition = CalcPrefs.getLastUnitSelectPos(this.context);
        viewPager.setCurrentItem(lastPosition);
        // Keeps up to two pages on each side of the current one alive, so neighbouring pages are
        // not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);
        Logger.info("UnitFragment", "mPage setCurrentItem: " + CalcPrefs.getLastUnitSelectPos(this.context));

        // Position 0 is wired here directly. Other positions are left to UnitPageChangeListener,
        // whose onPageSelected calls setCurrentPage. For example, with a stored position of 3, the
        // listener wires page 3.
        if (lastPosition == 0) {
            setCurrentPage(0);
        }

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Consumes the back press only to hide a visible keypad in portrait. It returns false
     * otherwise, so the activity handles back.
     */
    public boolean handleBackPressed() {
        if (this.keypadView.isShown() && AppUtils.isPortrait()) {
            slideKeypadOut();
            return true;
        }
        return false;
    }

    @Override
    public void onValueChanged(int id, String text) {
        Logger.info("UnitFragment", "onEditKeyResult, text: " + text);
        if (id != 0) {
            if (text.equals(NumberFormat.getInstance().format(0)) || text.equals("00")
                    || text.equals("000")) {
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity) this.getHostActivity()).openLeftDrawer();
                break;
            case R.id.keypad_back_imageview:
                slideKeypadIn();
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // Returning false lets the touch still reach the view.
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()) {
                    // Only the from-currency field slides the keypad in, and only on the down
                    // action.
                    case R.id.from_currency_edittext:
                        slideKeypadIn();
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * Vector.get throws for a position outside 0 to 13. New listener objects are attached on every
     * call. The sign state is then refreshed from the page's value, so the keypad matches the
     * newly shown page.
     */
    void setCurrentPage(int position) {
        currentPage = (UnitPageView) unitPages.get(position);
        if (currentPage != null) {
            currentPage.setOnValueTouchListener(new UnitValueTouchListener(this));
            currentPage.setOnListScrollListener(new UnitListScrollListener(this));
            currentPage.setOnValueChangeListener(new UnitValueChangeListener(this));

            updateSignState(currentPage.getValue());
        }
    }

    /**
     * Safe to call before onViewCreated, because of the null check. Empty values set mode 0 (Save)
     * and others mode 1 (Done), only in portrait.
     */
    void updateSignState(String value) {
        if (this.keypadView == null) {
            return;
        }

        if (AppUtils.isPortrait()) {
            boolean isEmpty = NumberFormatter.isEmptyValue(value);
            if (isEmpty) {
                this.keypadView.setResultMode(0);
            } else {
                this.keypadView.setResultMode(1);
            }
        }
    }

    /**
     * The keypad stays visible while sliding out. UnitKeypadSlideOutListener hides it and shows
     * the back view only when the animation ends.
     */
    final void slideKeypadOut() {
        if (this.keypadView.isShown() && !AppUtils.isLandscape()) {
            Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.keypad_slide_out);
            animation.setAnimationListener(new UnitKeypadSlideOutListener(this));
            this.keypadView.startAnimation(animation);
        }
    }

    /**
     * The keypad is made visible before the animation starts so the slide-in is drawn. The isShown
     * guard stops a second tap from restarting it.
     */
    final void slideKeypadIn() {
        if (!this.keypadView.isShown() && !AppUtils.isLandscape()) {
            this.keypadBackView.setVisibility(View.INVISIBLE);
            this.keypadView.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.keypad_slide_in);
            animation.setAnimationListener(new UnitKeypadSlideInListener(this));
            this.keypadView.startAnimation(animation);
        }
    }

    public void resetKeypad() {
        if (this.keypadView == null) {
            return;
        }

        // Only the background tint is reset. The null check covers calls made before the view
        // exists.
        this.keypadView.tintBackground();
    }
}
