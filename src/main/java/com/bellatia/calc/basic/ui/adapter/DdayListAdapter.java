/*
 * Shows the stored D-day entries; each row has a cover image, a memo, a long-form date and a
 * day-count label. updateList reloads every row from DdayTable, and the constructor calls it too,
 * so the list is filled at once. getView builds the label from the day difference between the
 * row's date and today, and the row type picks between two label styles. A long press opens
 * showItemMenu, whose choices go to DdayItemMenuListener. The static helpers copy a row's text,
 * share a picture of its row and ask before deleting it.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.DdayTable;
import com.bellatia.calc.basic.db.DdayTable.DdayRow;
import com.bellatia.calc.basic.engine.DdayImagePaths;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.BitmapUtils;
import com.bellatia.libjee.utils.AppUtils;
import com.bellatia.libjee.utils.DateDiff;
import com.bellatia.libjee.utils.FileUtils;
import com.bellatia.libjee.utils.LocaleUtil;
import com.bellatia.libjee.utils.DebugLog;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;

public final class DdayListAdapter extends BaseAdapter {
    private final String logTag = "DdayListAdapter";
    Activity activity;
    Context context;
    DdayItemListener listener;
    private LayoutInflater inflater = null;
    private Handler handler = new Handler();
    private ArrayList items;
    private int count;

    /**
     * The context must be a MainActivity, or the cast throws.
     */
    public DdayListAdapter(final Context context) {
        activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        updateList();
    }

    public final void setListener(final DdayItemListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list with the rows DdayTable returns on each call, so changes in the table show
     * after the next call.
     */
    public final void updateList() {
        Logger.info(logTag, "updateList");
        items = DdayTable.getInstance(context).getRows();
        // count is cached, so getCount reflects the rows only as of this call.
        count = items.size();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(final int position) {
        return position;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        DdayViewHolder holder = null;
        if (convertView != null) {
            holder = (DdayViewHolder) convertView.getTag();
        }

        View view = convertView;

        // if view is null, or the holder is null(it's exceptional situation), create new object.
        if (view == null || holder == null) {
            @SuppressLint("InflateParams") ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.layout_dday_list_item, null);
            holder = new DdayViewHolder();
            holder.root = vg;
            holder.coverView = vg.findViewById(R.id.cover_imageview);
            holder.memoView = vg.findViewById(R.id.memo_textview);
            holder.dateView = vg.findViewById(R.id.date_textview);
            holder.ddayView = vg.findViewById(R.id.dday_textview);
            view = vg;
            view.setTag(holder);
        }

        // if holder is still null, return.
        if (holder == null)
            return view;

        DdayRow row = (DdayRow) items.get(position);

        // The cover is loaded from the file path for row.id on each bind; with no bitmap, the view
        // shows the dim color.
        Bitmap bitmap = BitmapUtils.loadBitmap(DdayImagePaths.getDdayImagePath(row.id), 1);
        if (bitmap != null) {
            holder.coverView.setImageBitmap(bitmap);
        } else {
            holder.coverView.setImageResource(R.color.dim);
        }
        // A null or empty memo shows the platform's untitled string.
        holder.memoView.setText(row.memo != null && row.memo.length() != 0 ? row.memo : context.getString(android.R.string.untitled));

        // The date is formatted in the default locale's long style.
        holder.dateView.setText(DateFormat.getDateInstance(DateFormat.LONG).format(new DateDiff(row.date).getCalendar().getTime()));
        String dDayText = null;
        int days = new DateDiff(row.date).diffDays(new DateDiff());
        Logger.info(logTag, "pos: " + position + ", row.date: " + row.date + ", days: " + days);
        // Type 0 uses D labels: a difference of 0 gives "D-DAY", 5 gives "D-5" and -3 gives "D+3".
        if (row.type == 0) {
            if (days == 0) {
                dDayText = "D" + "-DAY";
            } else if (days > 0) {
                dDayText = "D-" + days;
            } else {
                dDayText = "D+" + Math.abs(days);
            }
        } else {
            // Other types use the ago strings for a positive difference. Zero or less becomes a
            // 1-based day number, so 0 becomes day 1 and -9 becomes day 10, with the suffix chosen
            // by NumberFormatter.getOrdinalType.
            if (days > 0) {
                if (days == 1) {
                    dDayText = context.getString(R.string.n_day_ago, days);
                } else {
                    dDayText = context.getString(R.string.n_days_ago, days);
                }
            } else {
                days = Math.abs(days) + 1;

                int suffix = NumberFormatter.getOrdinalType(days);
                if (suffix == 1) {
                    dDayText = context.getString(R.string.n_st_day, days);
                } else if (suffix == 2) {
                    dDayText = context.getString(R.string.n_nd_day, days);
                } else if (suffix == 3) {
                    dDayText = context.getString(R.string.n_rd_day, days);
                } else {
                    // For Dutch, numbers of 20 and up use the literal "ste dag" format, so 25
                    // gives "25ste dag"; lower numbers use the n_th_day string.
                    if (LocaleUtil.getLanguage().equals("nl")) {
                        if (days >= 20) {
                            dDayText = String.format("%dste dag", days);
                        } else {
                            dDayText = context.getString(R.string.n_th_day, days);
                        }
                    } else {
                        dDayText = context.getString(R.string.n_th_day, days);
                    }
                }
            }
        }
        holder.ddayView.setText(dDayText);

        // Listeners are made again on each bind; the long-press one also carries the holder, which
        // the item menu receives.
        holder.root.setOnClickListener(new DdayItemClickListener(this, row));
        holder.root.setOnLongClickListener(new DdayItemLongClickListener(this, row, holder));

        return view;
    }

    /**
     * The three labels are copy, share and delete, in that order; the menu title is the raw memo.
     */
    static void showItemMenu(final DdayListAdapter owner, final DdayRow row, final DdayViewHolder holder) {
        final CharSequence[] items = {
                owner.context.getString(R.string.menu_copy_to_clipboard),
                owner.context.getString(R.string.menu_share),
                owner.context.getString(R.string.menu_delete)
        };
        DialogUtils.showListDialog(owner.activity, row.memo, items, new DdayItemMenuListener(owner, row, holder));
    }

    /**
     * The text is the memo or untitled, then the long date, then a D label that uses "D-" only for
     * a positive difference, so a difference of 0 gives "D+0".
     */
    static void copyToClipboard(final DdayListAdapter owner, final DdayRow row) {
        String text = (row.memo.length() == 0 ? owner.context.getString(android.R.string.untitled) : row.memo) + "\n"
                + DateFormat.getDateInstance(DateFormat.LONG).format(new DateDiff(row.date).getCalendar().getTime());
        int days = new DateDiff(row.date).diffDays(new DateDiff());
        AppUtils.copyToClipboard(text + "\n" + (days > 0 ? "D-" : "D+") + Math.abs(days));
        Toast.makeText(owner.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
    }

    static void shareImage(final DdayListAdapter owner, final DdayViewHolder holder) {
        // capture the list item into an image and offer it to other apps
        String path = DdayImagePaths.getPicturesDir() + "/dday_sc.jpg";
        // The row view is written as a JPEG to a fixed file in the pictures directory and replaced
        // on each share; a failed write shows the failure toast.
        if (BitmapUtils.saveViewToFile(holder.root, path, Bitmap.CompressFormat.JPEG)) {
            Activity activity = owner.activity;
            String title = owner.context.getString(R.string.menu_share);
            // When the file is missing or the activity is finishing, nothing is shown and no toast
            // appears, because the method returns after any successful write.
            if (FileUtils.isFileExist(path)) {
                if (!activity.isFinishing()) {
                    Uri uri = Uri.fromFile(new File(path));
                    if (uri != null && !activity.isFinishing()) {
                        DebugLog.log("BDDialog", "shareImageVia: " + uri);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        // The file URI goes through a system chooser with ACTION_SEND and an image
                        // MIME type.
                        activity.startActivityForResult(Intent.createChooser(intent, title), 1008);
                    }
                }
            }
            return;
        }
        Toast.makeText(owner.context, owner.context.getString(R.string.msg_fail_share), Toast.LENGTH_SHORT).show();
    }

    /**
     * An empty memo falls back to untitled as the title. Deletion runs in DdayDeleteConfirmListener once
     * the user confirms.
     */
    static void confirmDelete(final DdayListAdapter owner, final DdayRow row) {
        String memo = row.memo;
        String title = memo.length() == 0 ? owner.context.getString(android.R.string.untitled) : memo;
        DialogUtils.showConfirmDialog(owner.activity, title, owner.context.getString(R.string.msg_sure_delete),
                owner.context.getString(android.R.string.ok), owner.context.getString(android.R.string.cancel), true,
                new DdayDeleteConfirmListener(owner, row));
    }

}
