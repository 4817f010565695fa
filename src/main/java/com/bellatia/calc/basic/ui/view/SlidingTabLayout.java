/*
 * A horizontally scrolling tab strip bound to a ViewPager. setViewPager builds one TextView tab
 * for each adapter page and registers PageListener. That listener records the current page and
 * scroll offset in TabStrip, which draws dividers and a sliding indicator from them. It also
 * scrolls the strip to follow the pager and then forwards every event to the optional outside
 * listener. Tapping a tab only moves the pager, and the indicator follows through the same page
 * callbacks.
 */
package com.bellatia.calc.basic.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable tab strip for a ViewPager (the unit converter's categories). Tab titles come from
 * PagerAdapter.getPageTitle, a tap on a tab selects its page, and the selected tab is underlined.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip strip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fills the viewport so that when the tabs are narrower than the screen, the strip still
        // spans the full width.
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDividerColors(int... colors) {
        // Only the first colour is used. Calling with no arguments throws
        // ArrayIndexOutOfBoundsException.
        strip.dividerPaint.setColor(colors[0]);
        strip.invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Only the first colour is used, so passing several colours does not give each tab its own
        // colour.
        strip.indicatorPaint.setColor(colors[0]);
        strip.invalidate();
    }

    /**
     * The listener is told of page changes after the strip has followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Old tabs are removed so calling this again does not append a second set.
        strip.removeAllViews();
        viewPager = pager;
        pager.addOnPageChangeListener(new PageListener());
        // The pager needs its adapter set before this call, because the adapter is read here.
        PagerAdapter adapter = pager.getAdapter();
        // Tab padding is 12 dp converted to pixels; a density of 3.0 gives 36 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            // Each tab's listener keeps its own index, so a tap selects the matching page.
            tab.setOnClickListener(new TabClickListener(i));
            strip.addView(tab, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Starts the indicator on the pager's current page, with no scroll offset.
        strip.selected = pager.getCurrentItem();
    }

    private final class TabClickListener implements View.OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only moves the pager. The strip's indicator and scroll are updated when the pager
            // reports back through PageListener.
            viewPager.setCurrentItem(position);
        }
    }

    private final class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // position is the page at the left edge of the viewport, and offset runs from 0 to
            // just under 1 as the next page slides in.
            strip.selected = position;
            strip.offset = offset;
            strip.invalidate();
            View tab = strip.getChildAt(position);
            if (tab != null) {
                // Keeps about one tab's width of space before the current tab. For example, with a
                // left edge of 200, a width of 100 and an offset of 0.5, the scroll goes to 200 +
                // 50 - 100 = 150. A negative result puts the strip at its start.
                scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - tab.getWidth(), 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, offset, offsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            strip.selected = position;
            // The offset is reset so the indicator sits exactly under the selected tab once a page
            // settles.
            strip.offset = 0f;
            strip.invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Draws a divider between tabs and the indicator under the selected tab, sliding toward the
     * next tab by the scroll offset.
     */
    private static final class TabStrip extends LinearLayout {
        /**
         * Public setters change these colours; the indicator's height and the dividers' width are
         * fixed in onDraw.
         */
        final Paint dividerPaint = new Paint();
        final Paint indicatorPaint = new Paint();
        /**
         * Index of the tab the indicator starts from. Together with offset it is written only by
         * PageListener and by setViewPager.
         */
        int selected;
        float offset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, so this call is needed for the dividers and
            // indicator to be drawn.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            float density = getResources().getDisplayMetrics().density;
            // Starting at 1 means a divider is drawn before every tab except the first, at that
            // tab's left edge.
            for (int i = 1; i < getChildCount(); i++) {
                int x = getChildAt(i).getLeft();
                // The divider is one dp wide and covers the middle half of the height; for a
                // height of 48 it runs from 12 to 36.
                canvas.drawRect(x, height / 4, x + density, height * 3 / 4, dividerPaint);
            }
            View tab = getChildAt(selected);
            if (tab != null) {
                float left = tab.getLeft();
                float right = tab.getRight();
                View next = getChildAt(selected + 1);
                // The edges move toward the next tab in proportion to the offset. For example,
                // with a tab at 0 to 100, the next at 100 to 250 and an offset of 0.4, the
                // indicator spans 40 to 160.
                if (next != null && offset > 0f) {
                    left += offset * (next.getLeft() - left);
                    right += offset * (next.getRight() - right);
                }
                // A 3 dp bar along the bottom edge of the strip.
                canvas.drawRect(left, height - 3 * density, right, height, indicatorPaint);
            }
        }
    }
}
