/*
 * Configuration screen opened when a D-day widget is placed. It reads the widget id from the
 * launch intent and lists the stored D-days in a dialog. On a choice it inserts a DdayWidgetRow
 * linking that widget to the D-day, sends the widget update broadcast, and returns RESULT_OK with
 * the widget id. Having no D-days, or cancelling, finishes with the result left as canceled.
 */
package com.bellatia.calc.basic.ui.appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.DdayTable;
import com.bellatia.calc.basic.db.DdayTable.DdayRow;
import com.bellatia.calc.basic.db.DdayWidgetTable;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.ListItemListener;

import java.util.ArrayList;

/**
 * The widget's configure activity: lists the D-days and puts the chosen one on the placed widget.
 */
public class DdayWidgetConfigActivity extends Activity implements ListItemListener {
    private int widgetId;
    private ArrayList<DdayRow> rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that every early exit reports canceled. On a canceled result the widget
        // host does not keep the new widget.
        setResult(RESULT_CANCELED);
        // Falls back to INVALID_APPWIDGET_ID when the extra is missing. The value is stored as is,
        // without a check.
        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        rows = DdayTable.getInstance(this).getRows();
        if (rows.isEmpty()) {
            // There is nothing to link, so the toast prompts the user to add a D-day and the
            // activity closes.
            Toast.makeText(this, R.string.dday_add, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        CharSequence[] items = new CharSequence[rows.size()];
        // Items keep the order of rows, so the dialog index equals the row index. An empty memo is
        // shown with the system untitled label.
        for (int i = 0; i < items.length; i++)
            items[i] = rows.get(i).memo.length() == 0 ? getString(android.R.string.untitled) : rows.get(i).memo;
        DialogUtils.showListDialog(this, getString(R.string.menu_dday), items, this);
    }

    @Override
    public void onItemSelected(int which) {
        DdayWidgetTable.DdayWidgetRow row = new DdayWidgetTable.DdayWidgetRow();
        row.widgetId = widgetId;
        // which indexes rows directly, which depends on the same order that was used to build
        // items.
        row.ddayId = rows.get(which).id;
        DdayWidgetTable.getInstance(this).insert(this, row);
        DdayBannerAppWidget.sendUpdateBroadcast(this);
        // The widget id is returned in the result intent, as the widget host expects from a
        // configure activity.
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }
}
