/*
 * Runs the D-day app end to end. start("dday") opens the list; the + button or a row click opens
 * an editor in the right drawer, and Back closes the drawer and leaves the edits in DdayTable.
 * Helpers reach views inside the drawer, run the drawer slide to its end, pick dates through the
 * date picker and lay out the list so its rows exist. The tests cover the photo and crop flow,
 * deleting a D-day with its image and widget record, copy and share, the banner widget and its
 * midnight alarm, and the label rules. Expected dates are built from today, so the checks hold on
 * any day.
 */
package com.bellatia.calc.basic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.basic.db.DdayTable;
import com.bellatia.calc.basic.db.DdayWidgetTable;
import com.bellatia.calc.basic.engine.DdayImagePaths;
import com.bellatia.calc.basic.engine.DdayLabel;
import com.bellatia.calc.basic.service.DateChangeReceiver;
import com.bellatia.calc.basic.ui.activity.CropImageActivity;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.activity.WidgetCallActivity;
import com.bellatia.calc.basic.ui.appwidget.DdayBannerAppWidget;
import com.bellatia.calc.basic.ui.appwidget.DdayWidgetConfigActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class DdayTest extends AppTestBase {

    /** A view of the right-drawer editor (its ids overlap the list screen's). */
    private <T extends View> T ed(int id) {
        // findViewById on the drawer searches only inside it, so list-screen views with the same
        // id are not returned; the cast is unchecked.
        return (T) view(R.id.right_drawer).findViewById(id);
    }

    private void type(int id, String s) {
        ((EditText) ed(id)).setText(s);
        // setText fires the field's text watchers, and idling lets anything they post reach the
        // screen.
        idle();
    }

    /** Back closes the open drawer; the slide is let run out. */
    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Lets the drawer slide run out (Robolectric draws no frames). */
    private void settle() {
        // 40 steps of 16 ms give 640 ms of looper time, and computeScroll advances the drawer's
        // scroller at each step, which drawn frames would otherwise do.
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            view(R.id.drawer_layout).computeScroll();
        }
        idle();
    }

    /** Taps a date field and picks the day `days` from today in the date picker. */
    private void pickDate(int id, int days) {
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent; the field opens the date picker on it.
        ed(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Calendar c = Calendar.getInstance();
        // days may be negative: -9 gives the day nine days ago.
        c.add(Calendar.DAY_OF_YEAR, days);
        DatePickerDialog d = (DatePickerDialog) dialog();
        // updateDate only moves the picker; the positive button hands the date to the field.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    private View listRow(int pos) {
        ListView list = view(R.id.dday_listview);
        // The list creates child rows only after measure and layout, so it is sized to 320 by 470
        // px first; getChildAt returns null for a row that did not fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        return list.getChildAt(pos);
    }

    private String rowText(int pos, int id) {
        return ((TextView) listRow(pos).findViewById(id)).getText().toString();
    }

    /** The day `days` from today in DateFormat's style. */
    private static String date(int style, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        // Uses the default locale, the same one the app formats its dates with.
        return DateFormat.getDateInstance(style).format(c.getTime());
    }

    private String edText(int id) {
        return ((TextView) ed(id)).getText().toString();
    }

    /** Starts the D-day app and adds one D-day with the given memo through the + button. */
    private DdayTable.DdayRow startWithDday(String memo) {
        start("dday");
        click(R.id.new_button);
        settle();
        type(R.id.memo_edittext, memo);
        // Back closes the drawer, after which the new row is in the table.
        back();
        // Index 0 is the newest row, which the test that adds a second D-day also relies on.
        return DdayTable.getInstance(activity).getRows().get(0);
    }

    @Test
    public void addAndEditInTheDrawer() {
        start("dday");
        assertEquals("Add D-day", text(R.id.add_hint_textview));
        click(R.id.new_button);
        settle();
        assertTrue(activity.isRightDrawerOpen());
        assertEquals("Add D-day", edText(R.id.title_textview));

        ((Spinner) ed(R.id.dday_type_spinner)).setSelection(1);
        // Spinner position 1 is stored as row type 1, as the checks below show.
        idle();
        type(R.id.memo_edittext, "Trip");
        pickDate(R.id.date_edittext, -9);
        type(R.id.plus_day_edittext, "100");
        type(R.id.minus_day_edittext, "7");
        pickDate(R.id.target_date_edittext, 0);
        assertEquals(date(DateFormat.LONG, -9), edText(R.id.date_edittext));
        // Type 1 counts the start as day 1, so day 100 of a D-day from 9 days ago is 99 days
        // later: 90 days from today.
        assertEquals(date(DateFormat.FULL, 90), edText(R.id.plus_day_result_textview));
        // 7 days before the date 9 days ago gives -16.
        assertEquals(date(DateFormat.FULL, -16), edText(R.id.minus_day_result_textview));
        // From 9 days ago to today is 10 days, counting both ends.
        assertEquals("10 days", edText(R.id.target_date_result_textview));

        back();
        assertFalse(activity.isRightDrawerOpen());
        assertEquals("Trip", rowText(0, R.id.memo_textview));
        assertEquals(date(DateFormat.LONG, -9), rowText(0, R.id.date_textview));
        // Today is the 10th day of a type 1 D-day that started 9 days ago.
        assertEquals("10th day", rowText(0, R.id.dday_textview));
        DdayTable.DdayRow row = DdayTable.getInstance(activity).getRows().get(0);
        assertEquals(1, row.type);
        assertEquals(100, row.plusDays);
        assertEquals(7, row.minusDays);
    }

    private static void saveImage(String path) {
        // Writes a 40 by 30 bitmap so that an image file exists at the path.
        com.bellatia.libjee.utils.BitmapUtils.saveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), path);
    }

    /** Stands in for the media provider, which scans a camera output file (the app targets SDK 23). */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle in) {
            Bundle out = new Bundle();
            // Answers any call with the given path as a file Uri under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        /**
         * onCreate returns true so the provider counts as loaded; the other methods return only
         * empty results.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void setsAPhotoFromTheCameraOrTheGallery() throws Exception {
        // Registers the provider under MediaStore's authority, so the app's calls to that
        // authority reach it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        DdayTable.DdayRow row = startWithDday("Trip");
        listRow(0).performClick();
        settle();
        // With a camera reported, the photo menu offers the camera as item 0 and the gallery as
        // item 1.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ed(R.id.thumb_imageview).performClick();
        shadowOf((AlertDialog) dialog()).clickOnItem(0);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String path = DdayImagePaths.getDdayImagePath(row.id);
        // The camera is asked to write straight to this row's image path.
        assertEquals(path, ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The image file is written before the result is delivered, as a camera would do.
        saveImage(path);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        idle();

        Intent cropIntent = shadowOf(activity).getNextStartedActivity();
        // The crop reads from and writes to the same path.
        assertEquals(path, ((Uri) cropIntent.getParcelableExtra("input")).getPath());
        assertEquals(path, ((Uri) cropIntent.getParcelableExtra("output")).getPath());
        // A fresh file at the path is what the crop activity opens.
        new File(path).delete();
        saveImage(path);
        // The crop activity is built from the intent the app sent.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        idle();
        crop.findViewById(R.id.rotation_cw_btn_layout).performClick();
        idle();
        crop.findViewById(R.id.ok_btn_layout).performClick();
        // OK sets RESULT_OK and finishes; that result is then fed back to the main activity.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, null);
        idle();
        assertTrue(new File(path).exists());
        // No "_tmp" file next to the image is left once the result is handled.
        assertFalse(new File(path + "_tmp").exists());
        // The editor's thumbnail now shows the image.
        assertTrue(((ImageView) ed(R.id.thumb_imageview)).getDrawable() instanceof BitmapDrawable);

        // the gallery: the picked image's file is what the crop gets
        ed(R.id.thumb_imageview).performClick();
        shadowOf((AlertDialog) dialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        String picked = DdayImagePaths.getPicturesDir() + "/beach.jpg";
        saveImage(picked);
        Uri uri = Uri.parse("content://gallery/images/7");
        RoboCursor cursor = new RoboCursor();
        // The cursor's DATA column resolves the picked Uri to a local file path.
        cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][] {{picked}});
        shadowOf(activity.getContentResolver()).setCursor(uri, cursor);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        cropIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(picked, ((Uri) cropIntent.getParcelableExtra("input")).getPath());
        // The picked file is only read; the crop still writes to the row's own path.
        assertEquals(path, ((Uri) cropIntent.getParcelableExtra("output")).getPath());

        // a picked image that is not a local file and cannot be read: nothing to crop
        ed(R.id.thumb_imageview).performClick();
        shadowOf((AlertDialog) dialog()).clickOnItem(1);
        pick = shadowOf(activity).getNextStartedActivity();
        Uri cloud = Uri.parse("content://gallery/images/8");
        cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        // A null DATA leaves only the stream, and the stream fails on its first read.
        cursor.setResults(new Object[][] {{null}});
        shadowOf(activity.getContentResolver()).setCursor(cloud, cursor);
        shadowOf(activity.getContentResolver()).registerInputStream(cloud, new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("offline");
            }
        });
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(cloud));
        idle();
        // Nothing is cropped, and a toast asks to try again.
        assertEquals(activity.getString(R.string.noti_retry_take_photo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropClosesWithoutItsExtrasAndCancels() {
        // Without input and output extras, the crop finishes at once and shows an error toast.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, new Intent()).setup().get();
        assertTrue(crop.isFinishing());
        assertEquals(crop.getString(R.string.msg_temp_error), ShadowToast.getTextOfLatestToast());

        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/a.jpg";
        saveImage(path);
        Intent intent = new Intent().putExtra("input", Uri.fromFile(new File(path)))
                .putExtra("output", Uri.fromFile(new File(path + "_out")));
        crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        // Cancel sets RESULT_CANCELED and writes no output file.
        crop.findViewById(R.id.cancel_btn_layout).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        assertFalse(new File(path + "_out").exists());
    }

    @Test
    public void deletesFromTheEditorAndFromTheList() {
        DdayTable.DdayRow trip = startWithDday("Trip");
        click(R.id.new_button);
        settle();
        type(R.id.memo_edittext, "Exam");
        back();
        DdayTable.DdayRow exam = DdayTable.getInstance(activity).getRows().get(0);
        DdayWidgetTable widgets = DdayWidgetTable.getInstance(activity);
        for (DdayTable.DdayRow r : new DdayTable.DdayRow[] {trip, exam}) {
            // Each row gets an image file and a widget record, so the test can check that deleting
            // the row removes both.
            saveImage(DdayImagePaths.getDdayImagePath(r.id));
            DdayWidgetTable.DdayWidgetRow w = new DdayWidgetTable.DdayWidgetRow();
            // Widget ids of 10 + row id give each row its own widget record.
            w.widgetId = 10 + r.id;
            w.ddayId = r.id;
            widgets.insert(activity, w);
        }

        // from the editor
        listRow(0).performClick();
        settle();
        // Row 0 is Exam, the newest, so the open editor is Exam's.
        ed(R.id.delete_button).performClick();
        // The confirmation dialog uses the memo as its title.
        assertEquals("Exam", shadowOf((AlertDialog) dialog()).getTitle().toString());
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        settle();
        assertFalse(activity.isRightDrawerOpen());
        assertNull(DdayTable.getInstance(activity).getRow(exam.id));
        assertFalse(new File(DdayImagePaths.getDdayImagePath(exam.id)).exists());
        // Deleting removes the row, its image file and its widget record.
        assertNull(widgets.getRow(10 + exam.id));
        assertEquals("Trip", rowText(0, R.id.memo_textview));

        // from the list
        listRow(0).performLongClick();
        // A long click opens a menu in which item 2 deletes, after the same confirmation dialog.
        shadowOf((AlertDialog) dialog()).clickOnItem(2);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, DdayTable.getInstance(activity).getCount(activity));
        assertFalse(new File(DdayImagePaths.getDdayImagePath(trip.id)).exists());
        assertNull(widgets.getRow(10 + trip.id));
        assertEquals(0, ((ListView) view(R.id.dday_listview)).getCount());
    }

    @Test
    public void copiesAsTextAndSharesAsAnImage() {
        startWithDday("Trip");
        listRow(0).performLongClick();
        shadowOf((AlertDialog) dialog()).clickOnItem(0);
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the memo, the long date and the count on separate lines; a type 0
        // D-day dated today copies as D+0.
        assertEquals("Trip\n" + date(DateFormat.LONG, 0) + "\nD+0", cm.getPrimaryClip().getItemAt(0).getText().toString());

        listRow(0).performLongClick();
        shadowOf((AlertDialog) dialog()).clickOnItem(1);
        // Sharing starts an activity for a result with request code 1008 and wraps an ACTION_SEND
        // intent.
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1008, share.requestCode);
        Intent send = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        String path = ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
        // The shared image is written to dday_sc.jpg in the pictures folder and must not be empty.
        assertEquals(DdayImagePaths.getPicturesDir() + "/dday_sc.jpg", path);
        assertTrue(new File(path).length() > 0);
    }

    /** Places a banner widget and picks the first D-day in its configure activity, as the launcher would. */
    private int placeWidget() {
        ShadowAppWidgetManager awm = shadowOf(AppWidgetManager.getInstance(activity));
        // createWidget registers a banner widget that uses the app's layout and returns its id.
        int id = awm.createWidget(DdayBannerAppWidget.class, R.layout.view_appwidget_dday_banner);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        DdayWidgetConfigActivity config = Robolectric.buildActivity(DdayWidgetConfigActivity.class, configure).setup().get();
        // The configure activity lists the D-days in a dialog; item 0 is the first.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        idle();
        // RESULT_OK tells the launcher that the widget is configured.
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertTrue(config.isFinishing());
        return id;
    }

    private String widgetText(int widgetId, int id) {
        // getViewFor returns the widget's views as last updated, inflated so they can be read.
        View w = shadowOf(AppWidgetManager.getInstance(activity)).getViewFor(widgetId);
        return ((TextView) w.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetShowsThePlacedDdayAndOpensTheApp() {
        DdayTable.DdayRow row = startWithDday("Trip");
        int id = placeWidget();
        // The chosen row is recorded under the widget id.
        assertEquals(row.id, DdayWidgetTable.getInstance(activity).getRow(id).ddayId);
        View w = shadowOf(AppWidgetManager.getInstance(activity)).getViewFor(id);
        assertEquals("Trip", widgetText(id, R.id.memo_right_textview));
        assertEquals("D-DAY", widgetText(id, R.id.dday_textview));
        // With the default placement, the memo is shown on the right.
        assertEquals(View.VISIBLE, w.findViewById(R.id.memo_right_layout).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.memo_left_layout).getVisibility());

        // colour and placement come from the row
        row = DdayTable.getInstance(activity).getRow(row.id);
        row.textColor = Color.RED;
        row.textGravity = DdayTable.TextGravity.LEFT_TOP;
        DdayTable.getInstance(activity).update(activity, row);
        // The update broadcast redraws the widget from the saved row.
        DdayBannerAppWidget.sendUpdateBroadcast(activity);
        idle();
        w = shadowOf(AppWidgetManager.getInstance(activity)).getViewFor(id);
        // LEFT_TOP moves the memo to the left layout.
        assertEquals(View.VISIBLE, w.findViewById(R.id.memo_left_layout).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.memo_right_layout).getVisibility());
        assertEquals(Color.RED, ((TextView) w.findViewById(R.id.memo_textview)).getCurrentTextColor());

        // a tap opens the app's D-day screen through WidgetCallActivity
        w.findViewById(R.id.widget_imageview).performClick();
        // The widget's click intent is started from the application context, so it is read from
        // there.
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WidgetCallActivity.class.getName(), tap.getComponent().getClassName());
        WidgetCallActivity call = Robolectric.buildActivity(WidgetCallActivity.class, tap).setup().get();
        Intent main = shadowOf(call).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The extra tells MainActivity to open the D-day screen, and WidgetCallActivity finishes
        // once it has passed the extra on.
        assertEquals("DDAY", main.getStringExtra("run_from_widget"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void dateChangeRefreshesTheWidget() throws Exception {
        DdayTable.DdayRow row = startWithDday("Trip");
        int id = placeWidget();
        assertEquals("D-DAY", widgetText(id, R.id.dday_textview));

        // the update sets a daily alarm at the next midnight for DateChangeReceiver
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(date(DateFormat.LONG, 1), DateFormat.getDateInstance(DateFormat.LONG).format(at.getTime()));
        // Hour, minute and second are never negative, so a sum of zero means exactly midnight.
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY) + at.get(Calendar.MINUTE) + at.get(Calendar.SECOND));
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm repeats every day and wakes the device.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(DateChangeReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // a day later: the alarm's broadcast brings the new count
        row.date -= AlarmManager.INTERVAL_DAY;
        DdayTable.getInstance(activity).update(activity, row);
        // Fires the alarm's pending broadcast at DateChangeReceiver.
        alarm.operation.send();
        idle();
        assertEquals("D+1", widgetText(id, R.id.dday_textview));

        // a date change broadcast does the same
        row.date -= AlarmManager.INTERVAL_DAY;
        DdayTable.getInstance(activity).update(activity, row);
        // ACTION_DATE_CHANGED triggers the same refresh, giving D+2 after a second day.
        activity.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        idle();
        assertEquals("D+2", widgetText(id, R.id.dday_textview));
    }

    @Test
    public void ddayLabelRules() {
        Context c = RuntimeEnvironment.getApplication();
        // Type 0 counts down: 3 days ahead is D-3, 2 days past is D+2, and the day itself is
        // D-DAY.
        assertEquals("D-DAY", DdayLabel.getDdayLabel(c, 0, 0));
        assertEquals("D-3", DdayLabel.getDdayLabel(c, 0, 3));
        assertEquals("D+2", DdayLabel.getDdayLabel(c, 0, -2));
        // Type 1 counts the start as day 1, so -k gives day k+1, with English suffixes (12th, but
        // 22nd).
        assertEquals("1st day", DdayLabel.getDdayLabel(c, 1, 0));
        assertEquals("2nd day", DdayLabel.getDdayLabel(c, 1, -1));
        assertEquals("3rd day", DdayLabel.getDdayLabel(c, 1, -2));
        assertEquals("4th day", DdayLabel.getDdayLabel(c, 1, -3));
        assertEquals("12th day", DdayLabel.getDdayLabel(c, 1, -11));
        assertEquals("22nd day", DdayLabel.getDdayLabel(c, 1, -21));
        // For type 1, positive values read as days ago.
        assertEquals("1 day ago", DdayLabel.getDdayLabel(c, 1, 1));
        assertEquals("5 days ago", DdayLabel.getDdayLabel(c, 1, 5));
        // The default locale is saved here and restored in finally, so later tests keep it.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("nl"));
            // The Dutch ordinal for day 20 is 20ste.
            assertEquals("20ste dag", DdayLabel.getDdayLabel(c, 1, -19));
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static void insert(int type, int days) {
        Context c = RuntimeEnvironment.getApplication();
        DdayTable.DdayRow row = new DdayTable.DdayRow();
        row.type = type;
        // days is an int but INTERVAL_DAY is a long, so the product is computed as a long.
        row.date = System.currentTimeMillis() + days * AlarmManager.INTERVAL_DAY;
        row.targetDate = row.date;
        DdayTable.getInstance(c).insert(c, row);
    }

    @Test
    public void listLabelsAndEditorCounts() {
        insert(1, -21);
        insert(1, 2);
        insert(0, -2);
        insert(0, 3);
        insert(0, 0);
        start("dday");
        // Rows are listed newest first, so the labels run in reverse order of the inserts: (0,0),
        // (0,3), (0,-2), (1,2), (1,-21).
        String[] labels = {"D-DAY", "D-3", "D+2", "2 days ago", "22nd day"};
        for (int i = 0; i < labels.length; i++)
            assertEquals(labels[i], rowText(i, R.id.dday_textview));
        // A row without a memo shows the platform's untitled string.
        assertEquals(activity.getString(android.R.string.untitled), rowText(0, R.id.memo_textview));

        // the D-day dated today: plus days count the start as day 1, minus days count back
        listRow(0).performClick();
        settle();
        // An empty plus-day count gives the day before the date.
        type(R.id.plus_day_edittext, "");
        assertEquals(date(DateFormat.FULL, -1), edText(R.id.plus_day_result_textview));
        // A count of 1 gives the date itself, since the start is day 1.
        type(R.id.plus_day_edittext, "1");
        assertEquals(date(DateFormat.FULL, 0), edText(R.id.plus_day_result_textview));
        type(R.id.minus_day_edittext, "");
        assertEquals(date(DateFormat.FULL, 0), edText(R.id.minus_day_result_textview));
        // A target equal to the date counts as 1 day.
        assertEquals("1 day", edText(R.id.target_date_result_textview));
        pickDate(R.id.target_date_edittext, -3);
        // A target three days before the date gives -3 days.
        assertEquals("-3 days", edText(R.id.target_date_result_textview));
    }
}
