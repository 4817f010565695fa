/*
 * Carries out the option picked in a unit row's menu. It reports the row's unit index to the
 * adapter's UnitSelectionListener, copies the row's summary, or copies every row of the adapter's
 * list to the clipboard. Indexes other than 0 to 2 do nothing.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.libjee.ui.ListItemListener;
import com.bellatia.libjee.utils.AppUtils;

final class UnitItemMenuListener implements ListItemListener {

    final UnitItem unit;
    final UnitItemListAdapter adapter;
    final String summary;

    UnitItemMenuListener(UnitItemListAdapter adapter, UnitItem unit, String summary) {
        this.adapter = adapter;
        this.unit = unit;
        this.summary = summary;
    }

    @Override
    public final void onItemSelected(int which) {
        switch (which) {
            case 0: // set default unit
                if (adapter.listener != null) {
                    adapter.listener.onUnitSelected(unit.unitIndex);
                }
                break;
            case 1: // Copy to clipboard
                AppUtils.copyToClipboard(summary);
                Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
                break;
            case 2: // Copy all the unit
                String copyStrs = "";
                int unitArrayId = adapter.getUnitArrayResId();
                String[] unitStrs = adapter.context.getResources().getStringArray(unitArrayId);
                // Each line is the formatted value followed by the label at the same list position
                // and a newline, so two rows give two lines with a trailing newline.
                for (int i = 0, size = adapter.units.size(); i < size; i++) {
                    UnitItem item = (UnitItem) adapter.units.get(i);
                    String valueStr = adapter.formatValue(item);
                    String unitStr = unitStrs[i];
                    copyStrs += valueStr + " " + unitStr + "\n";
                }
                AppUtils.copyToClipboard(copyStrs);
                break;
        }
    }

    /**
     * Dismissing the menu has no effect.
     */
    @Override
    public final void onCancel() {
    }

}
