/*
 * Shows saved health calculations in a ListView. updateList loads every row from
 * HealthHistoryTable, and getView turns one row into a memo, a date, input chips and BMI and body
 * fat results. getView also builds one shareable text for the row and hands it, with the row, to
 * six listeners on the touch, inputs and result areas, each of which opens showMenu. The chosen
 * menu entry comes back through HealthMenuListener to the static helpers below, which edit the
 * memo, copy or share the text, or pass the row id to the HealthHistoryListener set with
 * setListener. The rows only change when updateList runs.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.HealthHistoryTable;
import com.bellatia.calc.basic.db.HealthHistoryTable.HealthHistoryRow;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.AppUtils;
import com.bellatia.libjee.utils.BodyFatCalc;
import com.bellatia.libjee.utils.DateDiff;

import java.text.DateFormat;
import java.util.ArrayList;

public final class HealthHistoryAdapter extends BaseAdapter {
    /**
     * Used for dialogs, which need an activity window; it is the same object that was passed to
     * the constructor.
     */
    Activity activity;
    /**
     * Application context of that activity, used for strings, toasts and the table lookup.
     */
    Context context;
    /**
     * Receives send-to-calculator and delete requests; it stays null until setListener is called,
     * and while it is null those requests are dropped.
     */
    HealthHistoryListener listener;
    private LayoutInflater inflater = null;
    /**
     * Rows from HealthHistoryTable, cast to HealthHistoryRow in getView; updateList replaces the
     * whole list.
     */
    private ArrayList rows = null;
    /**
     * Row count cached by updateList and returned by getCount, so it matches rows until the next
     * reload.
     */
    private int itemCount = 0;
    private final String tag = "HealthHistoryAdapter";
    private Handler handler = new Handler();

    public HealthHistoryAdapter(Context context) {
        // The context must be a MainActivity, or this cast throws ClassCastException.
        MainActivity mainActivity = (MainActivity) context;
        this.activity = mainActivity;
        this.context = mainActivity.getApplicationContext();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows are loaded at once, so the list has content before any later updateList call.
        updateList();
    }

    public final void setListener(HealthHistoryListener healthHistoryListener) {
        this.listener = healthHistoryListener;
    }

    /**
     * Rereads all rows from the table and tells the ListView to rebind; HealthMemoListener calls
     * it after saving a memo.
     */
    public final void updateList() {
        Logger.info("HealthHistoryAdapter", "updateList");
        this.rows = HealthHistoryTable.getInstance(this.context).getRows();
        this.itemCount = this.rows.size();
        notifyDataSetChanged();
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final int getCount() {
        return this.itemCount;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final Object getItem(int position) {
        return 0;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final long getItemId(int position) {
        // The position doubles as the item id; the database id stays inside the row.
        return position;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final View getView(int position, View view, ViewGroup parent) {
        HealthViewHolder healthViewHolder;
        View itemView;
        // A recycled view is reused only when it carries a HealthViewHolder tag. Otherwise a fresh
        // item layout is inflated, and its subviews are looked up once and stored as the tag.
        HealthViewHolder existingHolder = view != null ? (HealthViewHolder) view.getTag() : null;
        if (view == null || existingHolder == null) {
            ViewGroup itemGroup = (ViewGroup) this.inflater.inflate(R.layout.layout_interest_history_item, null);
            itemView = itemGroup;
            healthViewHolder = new HealthViewHolder();
            healthViewHolder.itemTouchView = itemGroup.findViewById(R.id.item_touch_view);
            healthViewHolder.inputsLayout = (FlowLayout) itemGroup.findViewById(R.id.inputs_layout);
            healthViewHolder.resultLayout = (LinearLayout) itemGroup.findViewById(R.id.result_layout);
            healthViewHolder.memoLayout = (LinearLayout) itemGroup.findViewById(R.id.memo_layout);
            healthViewHolder.memoTextView = (TextView) itemGroup.findViewById(R.id.memo_textview);
            healthViewHolder.dateLayout = (LinearLayout) itemGroup.findViewById(R.id.date_layout);
            healthViewHolder.dateTextView = (TextView) itemGroup.findViewById(R.id.date_textview);
            // Keeping the holder as the tag lets later binds of this view skip the findViewById
            // lookups.
            itemGroup.setTag(healthViewHolder);
        } else {
            healthViewHolder = (HealthViewHolder) view.getTag();
            itemView = view;
        }
        if (healthViewHolder == null) {
            return itemView;
        }
        HealthHistoryRow healthHistoryRow = (HealthHistoryRow) this.rows.get(position);
        // shareText collects the plain-text form of the row: the memo in brackets, then the date,
        // then the inputs and results.
        String shareText = "";
        // A null or empty memo hides the memo area; a recycled view may still show it from an
        // earlier row, so it is set on every bind.
        if (healthHistoryRow.memo == null || healthHistoryRow.memo.length() <= 0) {
            healthViewHolder.memoLayout.setVisibility(View.GONE);
        } else {
            healthViewHolder.memoLayout.setVisibility(View.VISIBLE);
            healthViewHolder.memoTextView.setText(healthHistoryRow.memo);
            shareText = "[" + healthHistoryRow.memo + "]\n";
        }
        NumberFormatter.prepare();
        this.context.getResources();
        String ageText = this.context.getString(R.string.health_age) + ": " + healthHistoryRow.age;
        String ageUnit = this.context.getString(R.string.health_age_unit);
        // The unit is appended only when its resource string is not empty, giving label, colon and
        // age, with or without a unit.
        if (ageUnit.length() > 0) {
            ageText = ageText + ageUnit;
        }
        // Only "M", in either case, counts as male; every other value counts as female, which also
        // decides whether the hip is shown and which body fat inputs are required.
        boolean isMale = healthHistoryRow.gender.equalsIgnoreCase("M");
        String genderText = this.context.getString(isMale ? R.string.health_gender_male : R.string.health_gender_female);
        String heightText = this.context.getString(R.string.health_height) + ": ";
        // Height is stored in centimetres. Unit CM shows it directly; any other unit converts it
        // to metres and shows the feet and inches that BodyFatCalc returns.
        if (healthHistoryRow.heightUnit.equalsIgnoreCase("CM")) {
            heightText = heightText + NumberFormatter.formatDecimal(NumberFormatter.parseDouble(healthHistoryRow.height), 2) + " cm";
        } else {
            double[] feetInches = BodyFatCalc.metersToFeetInches(NumberFormatter.parseDouble(healthHistoryRow.height) / 100.0d);
            heightText = heightText + NumberFormatter.toPlainString(feetInches[0]) + " ft " + NumberFormatter.formatDecimal(feetInches[1], 2) + " in";
        }
        String weightText = this.context.getString(R.string.health_weight) + ": ";
        // Weight is stored in kilograms and shown in pounds for any unit other than KG: 70 kg
        // times 2.204623 gives 154.32361 before formatting.
        if (healthHistoryRow.weightUnit.equalsIgnoreCase("KG")) {
            weightText = weightText + NumberFormatter.formatDecimal(NumberFormatter.parseDouble(healthHistoryRow.weight), 2) + " kg";
        } else {
            weightText = weightText + NumberFormatter.formatDecimal(NumberFormatter.parseDouble(healthHistoryRow.weight) * 2.204623d, 2) + " lbs";
        }
        String waistText = null;
        // Waist, neck and hip are optional: a null or "0" value leaves their text null, so they
        // are neither shown nor shared.
        if (healthHistoryRow.waist != null && !healthHistoryRow.waist.equals("0")) {
            waistText = this.context.getString(R.string.health_waist) + ": ";
            if (healthHistoryRow.waistUnit.equalsIgnoreCase("CM")) {
                waistText = waistText + NumberFormatter.formatDecimal(NumberFormatter.parseDouble(healthHistoryRow.waist), 2) + " cm";
            } else {
                // Units other than CM show inches: centimetres over 100 give metres, which are
                // multiplied by 39.370079 inches per metre, so 80 cm becomes 31.496...
                waistText = waistText + NumberFormatter.formatDecimal((NumberFormatter.parseDouble(healthHistoryRow.waist) / 100.0d) * 39.370079d, 2) + " in";
            }
        }
        String neckText = null;
        if (healthHistoryRow.neck != null && !healthHistoryRow.neck.equals("0")) {
            neckText = this.context.getString(R.string.health_neck) + ": ";
            if (healthHistoryRow.neckUnit.equalsIgnoreCase("CM")) {
                neckText = neckText + NumberFormatter.formatDecimal(NumberFormatter.parseDouble(healthHistoryRow.neck), 2) + " cm";
            } else {
                neckText = neckText + NumberFormatter.formatDecimal((NumberFormatter.parseDouble(healthHistoryRow.neck) / 100.0d) * 39.370079d, 2) + " in";
            }
        }
        String hipText = null;
        // The hip is shown for female rows only.
        if (!isMale && healthHistoryRow.hip != null && !healthHistoryRow.hip.equals("0")) {
            hipText = this.context.getString(R.string.health_hip) + ": ";
            if (healthHistoryRow.hipUnit.equalsIgnoreCase("CM")) {
                hipText = hipText + NumberFormatter.formatDecimal(NumberFormatter.parseDouble(healthHistoryRow.hip), 2) + " cm";
            } else {
                hipText = hipText + NumberFormatter.formatDecimal((NumberFormatter.parseDouble(healthHistoryRow.hip) / 100.0d) * 39.370079d, 2) + " in";
            }
        }
        // Reused views still hold the previous row's chips and results, so both containers are
        // emptied before new children are added.
        healthViewHolder.inputsLayout.removeAllViews();
        healthViewHolder.resultLayout.removeAllViews();
        // DateDiff parses the stored date, which is shown in the device locale's long date style;
        // the formatted date also goes into the share text.
        if (healthHistoryRow.date == null || healthHistoryRow.date.length() <= 0) {
            healthViewHolder.dateLayout.setVisibility(View.GONE);
        } else {
            String format = DateFormat.getDateInstance(DateFormat.LONG).format(new DateDiff(healthHistoryRow.date).getCalendar().getTime());
            healthViewHolder.dateTextView.setText(format);
            shareText = shareText + format + "\n";
            healthViewHolder.dateLayout.setVisibility(View.VISIBLE);
        }
        addInputItem(healthViewHolder.inputsLayout, ageText);
        addInputItem(healthViewHolder.inputsLayout, genderText);
        addInputItem(healthViewHolder.inputsLayout, heightText);
        addInputItem(healthViewHolder.inputsLayout, weightText);
        // Inputs join with commas in a fixed order: age, gender, height and weight, then waist,
        // neck and hip when present.
        String inputsText = shareText + ageText + ", " + genderText + ", " + heightText + ", " + weightText;
        if (waistText != null) {
            addInputItem(healthViewHolder.inputsLayout, waistText);
            inputsText = inputsText + ", " + waistText;
        }
        if (neckText != null) {
            addInputItem(healthViewHolder.inputsLayout, neckText);
            inputsText = inputsText + ", " + neckText;
        }
        if (hipText != null) {
            addInputItem(healthViewHolder.inputsLayout, hipText);
            inputsText = inputsText + ", " + hipText;
        }
        NumberFormatter.parseDouble(healthHistoryRow.age);
        // The calculations use the stored metric values directly, whatever display units the row
        // has.
        double heightCm = NumberFormatter.parseDouble(healthHistoryRow.height);
        double weightKg = NumberFormatter.parseDouble(healthHistoryRow.weight);
        double waistCm = NumberFormatter.parseDouble(healthHistoryRow.waist);
        double neckCm = NumberFormatter.parseDouble(healthHistoryRow.neck);
        double hipCm = NumberFormatter.parseDouble(healthHistoryRow.hip);
        double meters = heightCm / 100.0d;
        // BMI is kilograms over metres squared: 70 kg at 175 cm gives 70 / 3.0625 = 22.857...
        double bmi = weightKg / (meters * meters);
        // Body fat needs waist and neck, and for women also the hip
        double bodyFat = (isMale ? (waistCm != 0.0d && neckCm != 0.0d) : (waistCm != 0.0d && neckCm != 0.0d && hipCm != 0.0d))
                ? BodyFatCalc.calcBodyFatPercent(isMale, heightCm, waistCm, neckCm, hipCm) : 0.0d;
        String bmiTitle = this.context.getString(R.string.health_my_bmi);
        addResultItem(healthViewHolder.resultLayout, bmiTitle, NumberFormatter.formatDecimal(bmi, 2));
        String resultText = bmiTitle + ": " + NumberFormatter.formatDecimal(bmi, 2) + "\n";
        // A zero body fat, including the case where it was not computed, leaves out its result
        // line from both the view and the share text.
        if (bodyFat != 0.0d) {
            String bfpTitle = this.context.getString(R.string.health_my_bfp);
            addResultItem(healthViewHolder.resultLayout, bfpTitle, NumberFormatter.formatDecimal(bodyFat, 2) + " %");
            resultText = resultText + bfpTitle + ": " + NumberFormatter.formatDecimal(bodyFat, 2) + " %\n";
        }
        // The full share text is the inputs, a blank line, then one result per line.
        String fullText = inputsText + "\n\n" + resultText;
        // All three areas open the same menu on a tap or a long press, and each listener keeps the
        // row and text captured at bind time.
        healthViewHolder.itemTouchView.setOnClickListener(new HealthTouchClickListener(this, healthHistoryRow, fullText));
        healthViewHolder.itemTouchView.setOnLongClickListener(new HealthTouchLongClickListener(this, healthHistoryRow, fullText));
        healthViewHolder.inputsLayout.setOnClickListener(new HealthInputsClickListener(this, healthHistoryRow, fullText));
        healthViewHolder.inputsLayout.setOnLongClickListener(new HealthInputsLongClickListener(this, healthHistoryRow, fullText));
        healthViewHolder.resultLayout.setOnClickListener(new HealthResultClickListener(this, healthHistoryRow, fullText));
        healthViewHolder.resultLayout.setOnLongClickListener(new HealthResultLongClickListener(this, healthHistoryRow, fullText));
        return itemView;
    }

    /**
     * Inflates one text chip and appends it to the flow layout; each call adds a new view, which
     * is why getView clears the container first.
     */
    private void addInputItem(FlowLayout flowLayout, String text) {
        ViewGroup viewGroup = (ViewGroup) this.inflater.inflate(R.layout.layout_interest_history_input_item, null);
        ((TextView) viewGroup.findViewById(R.id.text_textview)).setText(text);
        flowLayout.addView(viewGroup);
    }

    /**
     * Adds a title and value pair as one entry of the result list.
     */
    private void addResultItem(LinearLayout linearLayout, String title, String value) {
        ViewGroup viewGroup = (ViewGroup) this.inflater.inflate(R.layout.layout_interest_history_result_item, null);
        ((TextView) viewGroup.findViewById(R.id.title_textview)).setText(title);
        ((TextView) viewGroup.findViewById(R.id.value_textview)).setText(value);
        linearLayout.addView(viewGroup);
    }

    /**
     * Builds the six-entry row menu. HealthMenuListener maps the chosen index back by position, so
     * the order of these entries and its branches must change together.
     */
    static void showMenu(HealthHistoryAdapter adapter, HealthHistoryRow row, String text) {
        CharSequence[] items = {adapter.context.getString(R.string.menu_set_memo), adapter.context.getString(R.string.menu_send_to_calc), adapter.context.getString(R.string.menu_copy_to_clipboard), adapter.context.getString(R.string.menu_send), adapter.context.getString(R.string.menu_delete_selected), adapter.context.getString(R.string.menu_delete_all_calc_history)};
        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), items, new HealthMenuListener(adapter, row, text));
    }

    /**
     * Opens a text dialog prefilled with the current memo; on confirm, HealthMemoListener saves it
     * and reloads the list.
     */
    static void popupSetMemo(HealthHistoryAdapter adapter, HealthHistoryRow row) {
        Logger.info("HealthHistoryAdapter", "popupSetMemo");
        DialogUtils.showTextInputDialog(adapter.activity, adapter.context.getString(R.string.menu_set_memo), row.memo, null, 50, adapter.context.getString(android.R.string.ok), adapter.context.getString(android.R.string.cancel), new HealthMemoListener(adapter, row));
    }

    /**
     * Passes only the row id, and does nothing when no listener is set.
     */
    static void sendToCalc(HealthHistoryAdapter adapter, HealthHistoryRow row) {
        Logger.info("HealthHistoryAdapter", "sendToCalc");
        if (adapter.listener != null) {
            adapter.listener.onSendToCalc(row.id);
        }
    }

    /**
     * Copies the share text and confirms with a short toast.
     */
    static void copyToClipboard(HealthHistoryAdapter adapter, String text) {
        AppUtils.copyToClipboard(text);
        Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hands the text to DialogUtils.shareText, titled with the send menu label.
     */
    static void sendText(HealthHistoryAdapter adapter, String text) {
        DialogUtils.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), text);
    }

    /**
     * Deletion is left to the listener; the adapter neither removes the row nor reloads here.
     */
    static void deleteRow(HealthHistoryAdapter adapter, int id) {
        if (adapter.listener != null) {
            adapter.listener.onDelete(id);
        }
    }

    /**
     * As with a single delete, the listener does the work, and nothing happens without one.
     */
    static void deleteAll(HealthHistoryAdapter adapter) {
        if (adapter.listener != null) {
            adapter.listener.onDeleteAll();
        }
    }
}
