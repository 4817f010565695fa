/*
 * Draws home-screen D-day banner widgets and keeps them current. Each widget id maps through
 * DdayWidgetTable to a row in DdayTable, whose image, memo, label, color and text placement are
 * written into RemoteViews. Date, time and time-zone broadcasts become an explicit update
 * broadcast; each update broadcast also re-arms a daily alarm to DateChangeReceiver before the
 * base class dispatches to onUpdate. Resizing redraws one widget, and deletion removes its mapping
 * rows.
 */
package com.bellatia.calc.basic.ui.appwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.engine.DdayImagePaths;
import com.bellatia.calc.basic.engine.DdayLabel;
import com.bellatia.calc.basic.db.DdayTable;
import com.bellatia.calc.basic.db.DdayWidgetTable;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.service.DateChangeReceiver;
import com.bellatia.calc.basic.ui.activity.WidgetCallActivity;
import com.bellatia.calc.basic.ui.dday.MenuType;
import com.bellatia.libjee.utils.AppUtils;
import com.bellatia.libjee.utils.BitmapUtils;
import com.bellatia.libjee.utils.DateDiff;

import java.util.Calendar;

public class DdayBannerAppWidget extends AppWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Senders must supply an action; the comparisons below call equalsIgnoreCase on it
        // directly.
        final String action = intent.getAction();
        Logger.info("DdayBannerAppWidget", "onReceive, action: " + action);
        if (action.equalsIgnoreCase(Intent.ACTION_DATE_CHANGED) ||
                action.equalsIgnoreCase(Intent.ACTION_TIME_CHANGED) ||
                action.equalsIgnoreCase(Intent.ACTION_TIMEZONE_CHANGED)) {
            // Instead of drawing here, sends an update broadcast back to this provider, which
            // re-enters onReceive with the update action.
            DdayBannerAppWidget.sendUpdateBroadcast(context);
        }

        if (action.equalsIgnoreCase("android.appwidget.action.APPWIDGET_UPDATE")) {
            Logger.info("DdayBannerAppWidget", "activateDateChangeAlarm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Truncates to the start of today: HOUR is the 12-hour field, so HOUR 0 with AM gives
            // midnight, e.g. 15:42:07 becomes 00:00:00 before a day is added.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.AM_PM, Calendar.AM);

            // set 1 day after current day
            calendar.add(Calendar.DAY_OF_MONTH, 1);

            Intent alarmIntent = new Intent(context, DateChangeReceiver.class);
            // Request code 0 and no extras give every update the same PendingIntent identity;
            // FLAG_CANCEL_CURRENT replaces the previous one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            try {
                // First fires at the next midnight, then every INTERVAL_DAY; an update at 15:42
                // first triggers at 00:00 the next day.
                am.setRepeating(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY, pendingIntent);
            } catch (SecurityException e) {
                // On SecurityException the PendingIntent is cancelled and rebuilt with
                // FLAG_UPDATE_CURRENT for one retry; a second failure is only printed and leaves
                // no alarm.
                am.cancel(pendingIntent);
                pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    am.setRepeating(AlarmManager.RTC_WAKEUP,
                            calendar.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY, pendingIntent);
                } catch (SecurityException ignored) {
                    ignored.printStackTrace();
                }
            }
        }

        // Must stay: the base onReceive dispatches update, delete, enable and options broadcasts
        // to the callbacks below.
        super.onReceive(context, intent);
    }

    /**
     * Collects every current instance of this provider and broadcasts one explicit update for all
     * of them; an empty id array is still sent.
     */
    public static void sendUpdateBroadcast(Context context) {
        Logger.info("DdayBannerAppWidget", "updateDdayWidgetsFromBroadcast");
        Intent intent;

        // get appwidget ids
        intent = new Intent(context, DdayBannerAppWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
                new ComponentName(context, DdayBannerAppWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        context.sendBroadcast(intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.info("DdayBannerAppWidget", "onUpdate");
        // Both tables are loaded first because updateDdayWidget reads them only through getRow.
        DdayTable.getInstance(context).load(context);
        DdayWidgetTable.getInstance(context).load(context);

        ComponentName thisWidget = new ComponentName(context,
                DdayBannerAppWidget.class);
        int[] allWidgetIds = null;
        try {
            // Redraws every instance of this provider, not just the ids passed in; if the query
            // throws or returns null, nothing is drawn.
            allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (allWidgetIds == null)
            return;

        for (int widgetId : allWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(
                    context.getPackageName(), R.layout.view_appwidget_dday_banner);

            int appWidgetId = widgetId;
            Logger.info("DdayBannerAppWidget",
                    "onUpdate, updateDdayWidget, widgetId: " + appWidgetId);
            updateDdayWidget(context, appWidgetId);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Resolves the widget in two steps, widget row then D-day row, and returns without updating if
     * either is absent, so such a widget keeps its last views. The starting ddayId value is always
     * overwritten.
     */
    private static void updateDdayWidget(Context context, int appWidgetId) {
        int ddayId = appWidgetId;
        final DdayTable ddayTable = DdayTable.getInstance(context);

        final DdayWidgetTable ddayWidgetTable = DdayWidgetTable.getInstance(context);
        DdayWidgetTable.DdayWidgetRow widgetRow = ddayWidgetTable.getRow(appWidgetId);

        if (widgetRow == null) {
            return;
        }
        ddayId = widgetRow.ddayId;

        DdayTable.DdayRow ddayRow = ddayTable.getRow(ddayId);
        if (ddayRow == null) {
            return;
        }
        RemoteViews remoteViews = new RemoteViews(
                context.getPackageName(), R.layout.view_appwidget_dday_banner);
        final String filepath = DdayImagePaths.getDdayImagePath(ddayRow.id);
        // The image is keyed by the D-day row id, so widgets showing the same D-day share one
        // file.
        Bitmap bitmap = BitmapUtils.loadBitmap(filepath, 1);

        remoteViews.setImageViewBitmap(R.id.widget_imageview, bitmap);
        // The memo fills all three positions and their stroke copies; visibility below decides
        // which pair shows.
        remoteViews.setTextViewText(R.id.memo_textview, ddayRow.memo);
        remoteViews.setTextViewText(R.id.memo_stroke_textview, ddayRow.memo);
        remoteViews.setTextViewText(R.id.memo_center_textview, ddayRow.memo);
        remoteViews.setTextViewText(R.id.memo_center_stroke_textview, ddayRow.memo);
        remoteViews.setTextViewText(R.id.memo_right_textview, ddayRow.memo);
        remoteViews.setTextViewText(R.id.memo_right_stroke_textview, ddayRow.memo);

        DateDiff dateDiff = new DateDiff(ddayRow.date);
        DateDiff from = new DateDiff();
        // Day difference between the stored date and today, which DdayLabel combines with the row
        // type into the shown text.
        int elapsedDay = dateDiff.diffDays(from);

        final String dday = DdayLabel.getDdayLabel(context, ddayRow.type, elapsedDay);

        remoteViews.setTextViewText(R.id.dday_textview, dday);
        remoteViews.setTextViewText(R.id.dday_stroke_textview, dday);
        remoteViews.setTextColor(R.id.memo_textview, ddayRow.textColor);
        remoteViews.setTextColor(R.id.memo_center_textview, ddayRow.textColor);
        remoteViews.setTextColor(R.id.memo_right_textview, ddayRow.textColor);
        remoteViews.setTextColor(R.id.dday_textview, ddayRow.textColor);

        int ddayTextGravity = Gravity.BOTTOM | Gravity.RIGHT;
        int memoTextGravity = Gravity.RIGHT;
        // A value with no case of its own lands on RIGHT_BOTTOM because default shares that label.
        // D-day gravity places the text layout, while memo gravity only picks one of three memo
        // layouts.
        switch (ddayRow.textGravity) {
            default:
            case RIGHT_BOTTOM:
                ddayTextGravity = Gravity.BOTTOM | Gravity.RIGHT;
                memoTextGravity = Gravity.RIGHT;
                break;
            case RIGHT_TOP:
                ddayTextGravity = Gravity.TOP | Gravity.RIGHT;
                memoTextGravity = Gravity.RIGHT;
                break;
            case LEFT_TOP:
                ddayTextGravity = Gravity.TOP | Gravity.LEFT;
                memoTextGravity = Gravity.LEFT;
                break;
            case LEFT_BOTTOM:
                ddayTextGravity = Gravity.BOTTOM | Gravity.LEFT;
                memoTextGravity = Gravity.LEFT;
                break;
            case CENTER:
                ddayTextGravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                memoTextGravity = Gravity.CENTER;
                break;
            case CENTER_TOP:
                ddayTextGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                memoTextGravity = Gravity.CENTER;
                break;
            case CENTER_BOTTOM:
                ddayTextGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                memoTextGravity = Gravity.CENTER;
                break;
        }

        remoteViews.setInt(R.id.text_layout, "setGravity", ddayTextGravity);
        // Exactly one memo layout is visible, since the switch always leaves memoTextGravity at
        // LEFT, CENTER or RIGHT.
        remoteViews.setViewVisibility(R.id.memo_left_layout, memoTextGravity == Gravity.LEFT ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(R.id.memo_center_layout, memoTextGravity == Gravity.CENTER ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(R.id.memo_right_layout, memoTextGravity == Gravity.RIGHT ? View.VISIBLE : View.GONE);

        // gravity right -> settings button gravity left
        if ((ddayTextGravity & Gravity.RIGHT) == Gravity.RIGHT) {
            remoteViews.setInt(R.id.settings_button_layout, "setGravity", Gravity.TOP | Gravity.LEFT);
        } else {
            // The mask test matches only right gravity: CENTER_HORIZONTAL and LEFT lack some RIGHT
            // bits, so centered and left text put the button top right.
            remoteViews.setInt(R.id.settings_button_layout, "setGravity", Gravity.TOP | Gravity.RIGHT);
        }

        // Runs after the text is set; it only changes sizes and may return early, leaving layout
        // sizes.
        changeTextSize(context, remoteViews, appWidgetId);

        Intent intent = new Intent(context, WidgetCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("run_from_widget", MenuType.DDAY.name());
        // appWidgetId as request code keeps a separate PendingIntent per widget.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.widget_imageview, pendingIntent);

        try {
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales memo and D-day text to the widget's reported minimum width. Resource dimensions are
     * divided by AppUtils.getDensity to get dp and are applied in dp units.
     */
    private static void changeTextSize(Context context, RemoteViews remoteViews, int appWidgetId) {
        // getAppWidgetOptions exists only from API 16, so older devices keep the layout's sizes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        Bundle options = null;
        try {
            options = AppWidgetManager.getInstance(context).getAppWidgetOptions(appWidgetId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (options == null) {
            return;
        }

        float appWidgetMinWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        float actualDensity = AppUtils.getDensity();

        final Resources res = context.getResources();
        float memoTextSize = res.getDimension(R.dimen.dday_list_item_memo) / actualDensity;
        float ddayTextSize = res.getDimension(R.dimen.dday_list_item_dday) / actualDensity;
        Logger.info("DdayBannerAppWidget", "changeTextSize, memoTextSize: " + memoTextSize);
        Logger.info("DdayBannerAppWidget", "changeTextSize, ddayTextSize: " + ddayTextSize);

        // Widgets under the threshold, AppUtils.dpToPx(110) divided by density, shrink all text by
        // 30 percent, e.g. a 20 dp memo becomes 14 dp; wider ones get the unscaled sizes.
        if (appWidgetMinWidth < AppUtils.dpToPx(110.0f) / actualDensity) {
            memoTextSize *= 0.7f;
            ddayTextSize *= 0.7f;
            remoteViews.setTextViewTextSize(R.id.memo_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            remoteViews.setTextViewTextSize(R.id.memo_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            remoteViews.setTextViewTextSize(R.id.memo_center_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            remoteViews.setTextViewTextSize(R.id.memo_center_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            remoteViews.setTextViewTextSize(R.id.memo_right_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            remoteViews.setTextViewTextSize(R.id.memo_right_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            remoteViews.setTextViewTextSize(R.id.dday_textview, TypedValue.COMPLEX_UNIT_DIP, ddayTextSize);
            remoteViews.setTextViewTextSize(R.id.dday_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, ddayTextSize);

        } else {
            remoteViews.setTextViewTextSize(R.id.memo_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            remoteViews.setTextViewTextSize(R.id.memo_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            remoteViews.setTextViewTextSize(R.id.memo_center_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            remoteViews.setTextViewTextSize(R.id.memo_center_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            remoteViews.setTextViewTextSize(R.id.memo_right_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            remoteViews.setTextViewTextSize(R.id.memo_right_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            remoteViews.setTextViewTextSize(R.id.dday_textview, TypedValue.COMPLEX_UNIT_DIP, ddayTextSize);
            remoteViews.setTextViewTextSize(R.id.dday_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, ddayTextSize);
        }

        Logger.info("DdayBannerAppWidget", "changeTextSize, appWidgetMinWidth: " + appWidgetMinWidth);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        Logger.info("DdayBannerAppWidget", "onAppWidgetOptionsChanged, appWidgetId: " + appWidgetId);

        // Resizing changes the min width, so the widget is rebuilt to pick new sizes; unlike
        // onUpdate, no table load happens first.
        updateDdayWidget(context, appWidgetId);

        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onEnabled(Context context) {
        Logger.info("DdayBannerAppWidget", "onEnabled");

        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        Logger.info("DdayBannerAppWidget", "onDisabled");

        super.onDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Logger.info("DdayBannerAppWidget", "onDeleted");
        final DdayWidgetTable ddayWidgetTable = DdayWidgetTable.getInstance(context);
        // Loaded before deleting so each delete acts on current rows; D-day rows in DdayTable are
        // not removed.
        ddayWidgetTable.load(context);
        long result;
        for (int widgetId : appWidgetIds) {
            // The result is only logged; a failed delete does not stop the loop.
            result = ddayWidgetTable.delete(context, widgetId);
            Logger.info("DdayBannerAppWidget", "onDeleted, widgetId: " + widgetId + ", result: " + result);
        }
        super.onDeleted(context, appWidgetIds);
    }
}
