/*
 * Watches the cost field of one shopping row as the user types. It fixes decimal-separator input,
 * strips grouping separators and saves the result as that row's price. Each accepted change is
 * written through ShoppingDetailTable and then reported to the list listener through
 * onDataChanged.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.widget.EditText;

import com.bellatia.calc.basic.db.ShoppingDetailTable;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.control.EditTextWatcher;
import com.bellatia.libjee.utils.StringUtils;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class ShoppingCostWatcher extends EditTextWatcher {

    final ShoppingListViewHolder itemHolder;
    final ShoppingListAdapter adapter;

    ShoppingCostWatcher(ShoppingListViewHolder holder, EditText editText, ShoppingListAdapter adapter) {
        super(editText);
        itemHolder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);

        // Only edits made while the field has focus are handled, so text set while it is unfocused
        // is neither rewritten nor saved.
        if (!this.itemHolder.costEditText.isFocused()) {
            return;
        }

        Logger.info("ShoppingListAdapter", "onTextChanged: cost: " + s);

        // check decimal separator.
        if (s.length() > 0) {
            char inputChar = s.charAt(s.length() - 1);
            String decimalSeparator = NumberFormatter.getDecimalSeparator();
            // In locales whose separator is not a period, a typed period is swapped for a comma,
            // so "12." becomes "12,"; the method returns without saving.
            if (!decimalSeparator.equals(".") && inputChar == '.') {
                this.itemHolder.costEditText.setText(s.subSequence(0, s.length() - 1) + ",");
                return;
            }

            // A separator typed as the first character gets a leading zero, so "," becomes "0,".
            if (s.length() == 1 && decimalSeparator.charAt(0) == inputChar) {
                this.itemHolder.costEditText.setText("0" + decimalSeparator);
                return;
            }

            // A second separator typed at the end is dropped, so "1,2," becomes "1,2".
            if (s.length() > 1 && decimalSeparator.charAt(0) == inputChar &&
                    StringUtils.countOccurrences(s.toString(), decimalSeparator) > 1) {
                this.itemHolder.costEditText.setText(s.subSequence(0, s.length() - 1));
                return;
            }
        }

        // remove grouping separator
        String tmpStr = s.toString();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        // With "," as the grouping separator, "1,234.5" is stored as "1234.5".
        tmpStr = tmpStr.replace("" + symbols.getGroupingSeparator(), "");

        int pos = this.itemHolder.getPosition();
        ShoppingDetailTable.ShoppingDetailRow row = this.itemHolder.adapter.details.get(pos);
        // An unchanged price skips both the table write and the listener call.
        if (row.price.equals(tmpStr)) {
            return;
        }
        row.price = tmpStr;
        ShoppingDetailTable.getInstance(this.itemHolder.adapter.context).update(
                this.itemHolder.adapter.context, row);

        if (this.itemHolder.adapter.listener != null)
            this.itemHolder.adapter.listener.onDataChanged();
    }
}
