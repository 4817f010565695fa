// Stands in for the maker's helper library com.bellatia.libjee (dialogs and share intents), rewritten from its callers.
package com.bellatia.libjee.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.widget.EditText;

import com.bellatia.libjee.utils.DateDiff;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DialogUtils {
    private static final List<WeakReference<Dialog>> shown = new ArrayList<>();

    public interface ChoiceListener {
        void onItem(int which);
    }

    private static void show(Dialog dialog) {
        dialog.show();
        shown.add(new WeakReference<>(dialog));
    }

    /** Dismisses every dialog shown here that is still open. */
    public static void dismissAll() {
        for (WeakReference<Dialog> ref : shown) {
            Dialog dialog = ref.get();
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
        shown.clear();
    }

    public static void showListDialog(Context context, CharSequence title, CharSequence[] items, final ListItemListener l) {
        show(new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, (d, which) -> l.onItemSelected(which))
                .setOnCancelListener(d -> l.onCancel()).create());
    }

    public static void showItemsDialog(Context context, CharSequence title, CharSequence[] items, final ChoiceListener l) {
        show(new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, (d, which) -> l.onItem(which)).create());
    }

    public static void showTextInputDialog(Context context, CharSequence title, CharSequence text, CharSequence hint, int maxLength,
                                           CharSequence positive, CharSequence negative, final TextInputListener l) {
        final EditText edit = new EditText(context);
        edit.setSingleLine();
        edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        edit.setText(text);
        edit.setHint(hint);
        edit.setSelection(edit.length());
        show(new AlertDialog.Builder(context).setTitle(title).setView(edit)
                .setPositiveButton(positive, (d, which) -> l.onTextEntered(edit.getText().toString()))
                .setNegativeButton(negative, null).create());
    }

    /** OK calls onConfirm, the negative button onCancel, back or outside tap onDismiss. */
    public static void showConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence positive,
                                         CharSequence negative, boolean cancelable, final ConfirmCallback cb) {
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(positive, (d, which) -> cb.onConfirm())
                .setNegativeButton(negative, (d, which) -> cb.onCancel())
                .setOnCancelListener(d -> cb.onDismiss()).create());
    }

    /** The "delete all records?" confirmation. */
    public static void showConfirmDialog(Context context, ConfirmCallback cb) {
        showConfirmDialog(context, "Delete all", "Delete all records?", context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), true, cb);
    }

    /** Yes calls onYes, No calls onNo; the middle button and back call nothing. */
    public static void showThreeButtonDialog(Context context, CharSequence title, CharSequence message, CharSequence yes,
                                             CharSequence neutral, CharSequence no, final DialogActionListener l) {
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(yes, (d, which) -> l.onYes())
                .setNeutralButton(neutral, null)
                .setNegativeButton(no, (d, which) -> l.onNo()).create());
    }

    public static void showMessageDialog(Context context, CharSequence title, CharSequence message, CharSequence ok) {
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(ok, null).create());
    }

    /** Starts at date's day; OK hands the picked day (month 0-based) to l. */
    public static void showDatePickerDialog(Context context, CharSequence title, DateDiff date, CharSequence positive,
                                            CharSequence negative, DatePickerDialog.OnDateSetListener l) {
        Calendar cal = date.getCalendar();
        DatePickerDialog dialog = new DatePickerDialog(context, l, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        if (title != null)
            dialog.setTitle(title);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positive, dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negative, dialog);
        show(dialog);
    }

    public static void shareText(Context context, CharSequence title, CharSequence text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static void sendEmail(Context context, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to)).putExtra(Intent.EXTRA_SUBJECT, subject);
        if (body != null)
            intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
