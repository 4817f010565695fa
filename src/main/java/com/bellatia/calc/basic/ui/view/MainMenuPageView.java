/*
 * Builds a grid of menu items from a list of MenuType, three per row, and hands taps to an
 * OnMainMenuListener. setMenuTypes must come before initMenuViews, which rebuilds every view.
 * refresh marks the item whose type matches Application.appName and can be called again without a
 * rebuild.
 */
package com.bellatia.calc.basic.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.ui.dday.MenuType;
import com.bellatia.calc.basic.utils.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The left drawer's page of calculators, three to a row. A tap passes the item's MenuType to the listener.
 */
public class MainMenuPageView extends LinearLayout implements View.OnClickListener {
    /**
     * Looked up by MenuType.ordinal(), so the order must match MenuType's declaration order, with
     * an entry for every constant shown.
     */
    private static final int[] TITLES = { R.string.menu_calculator, R.string.menu_exchange, R.string.menu_interest,
            R.string.menu_dday, R.string.menu_discount, R.string.menu_loan, R.string.menu_unit, R.string.menu_health,
            R.string.menu_tip, R.string.menu_vat, R.string.menu_fuel, R.string.menu_shopping };

    private OnMainMenuListener listener;
    /**
     * Starts empty, so calling initMenuViews before setMenuTypes builds no items.
     */
    private List<MenuType> menuTypes = new ArrayList<MenuType>();
    private final List<View> itemViews = new ArrayList<View>();

    public MainMenuPageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnMainMenuListener(OnMainMenuListener listener) {
        this.listener = listener;
    }

    public void setMenuTypes(List<MenuType> menuTypes) {
        this.menuTypes = menuTypes;
    }

    public void initMenuViews() {
        // Clearing first lets initMenuViews run again without piling up duplicate rows or stale
        // entries in itemViews.
        removeAllViews();
        itemViews.clear();
        LinearLayout row = null;
        for (int i = 0; i < menuTypes.size(); i++) {
            // A new row starts at items 0, 3, 6 and so on. For example, seven items give rows of
            // 3, 3 and 1, and the lone last item fills its row because it is the only weighted
            // child. All rows share the height equally.
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            MenuType type = menuTypes.get(i);
            View item = LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_item, row, false);
            ((ImageView) item.findViewById(R.id.icon_imageview)).setImageResource(R.drawable.ic_launcher);
            ((TextView) item.findViewById(R.id.menu_textview)).setText(TITLES[type.ordinal()]);
            item.setTag(type);
            item.setOnClickListener(this);
            // Width 0 with weight 1 splits a full row into three equal columns.
            row.addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            itemViews.add(item);
        }
        refresh();
    }

    /** Marks the running calculator's item. */
    public void refresh() {
        for (View item : itemViews) {
            // The MenuType's toString is lowercased with Locale.US, which avoids locale-specific
            // case rules, and compared with Application.appName. A match needs appName to be that
            // exact lowercase text.
            item.setSelected(item.getTag().toString().toLowerCase(Locale.US).equals(Application.appName));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is set.
        if (listener != null)
            listener.onMenuItemSelected((MenuType) v.getTag());
    }
}
