/*
 * Edits one D-day record in place. When the view is created it loads the row whose id is stored
 * under "last_dday_id" and fills the type spinner, memo, dates and day-count fields from it. The
 * listener classes in this package then write each edit straight back through DdayTable.update,
 * and call updateDayCounts wherever a count depends on the edit. Touching a date field opens a
 * picker instead of the keyboard. Tapping the thumbnail starts a chain of activity results: take
 * or pick a photo, crop it into the row's image path, then scale it to screen size and swap the
 * file in. mRow, both DateDiff fields and mChanged are shared with the listener classes, which do
 * nothing while mRow is null.
 */
package com.bellatia.calc.basic.ui.dday;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.DdayTable;
import com.bellatia.calc.basic.db.DdayTable.DdayRow;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.engine.DdayImagePaths;
import com.bellatia.calc.basic.ui.activity.CropImageActivity;
import com.bellatia.calc.basic.ui.control.MultiEditText;
import com.bellatia.calc.basic.utils.Application;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.AppUtils;
import com.bellatia.libjee.utils.BitmapUtils;
import com.bellatia.libjee.utils.DateDiff;
import com.bellatia.libjee.utils.FileUtils;
import com.bellatia.libjee.utils.LocaleUtil;
import com.bellatia.libjee.utils.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Calendar;

public final class DdayEditFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {

    private static final String LOG_TAG = "DdayEditFragment";

    /**
     * The three request codes let onActivityResult tell the camera, gallery and crop results
     * apart, so they only need to differ from each other.
     */
    private static final int REQ_CODE_TAKE_PICTURE = 1005;
    private static final int REQ_CODE_PICK_PICTURE = 1006;
    private static final int REQ_CODE_CROP_PICTURE = 1007;

    /**
     * Holds the application context set in onCreateView. It is package-visible so the listener
     * classes can reach DdayTable with it.
     */
    Context mContext;
    /**
     * Set in onAttach. getHostActivity prefers it over getActivity.
     */
    private Activity mActivity;

    private TextView mTitleTv;
    private ScrollView mSv;
    private ImageView mBgIv;
    private ImageView mThumbIv;
    private Spinner mDdayTypeSpinner;
    private MultiEditText mMemoEt;
    MultiEditText mDateEt;
    private EditText mPlusDayTv;
    private EditText mMinusDayTv;
    MultiEditText mTargetDateEt;

    private TextView mPlusDayResultTv;
    private TextView mMinusDayResultTv;
    private TextView mTargetDateResultTv;
    /**
     * The current row's image file, taken from DdayImagePaths whenever a row is created or loaded.
     * It is where the camera writes, where the crop writes, and where the final thumbnail is read
     * from.
     */
    private String mTakePhotoPath;
    private Uri mTakePhotoUri;

    /**
     * mRow is the record being edited and stays null until a load or create succeeds. The two
     * DateDiff fields hold its start and target dates, and updateDayCounts reads both.
     */
    DdayRow mRow;
    DateDiff mStartDatediff;
    DateDiff mEndDatediff;

    /**
     * Reset to false on every load or create. Memo, type, date and photo edits set it to true, and
     * isChanged reports it.
     */
    boolean mChanged;

    OnDoneListener mListener;
    public void setListener(OnDoneListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.info(LOG_TAG, "onAttach");
        mActivity = activity;
        super.onAttach(activity);
    }

    /**
     * Falls back to getActivity when onAttach has not stored an activity.
     */
    private Activity getHostActivity() {
        if (mActivity != null)
            return mActivity;
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context, not the activity, is kept for the database, preference and
        // toast calls.
        mContext = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_dday_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info(LOG_TAG, "onViewCreated");

        mBgIv = (ImageView) view.findViewById(R.id.calc_bg_imageview);
        // The overlay tint is applied only when the global flag is on and the layout has a
        // background view.
        if (AppUtils.colorFilterEnabled && mBgIv != null)
            mBgIv.setColorFilter(Application.bgColor, PorterDuff.Mode.OVERLAY);

        mTitleTv = (TextView) view.findViewById(R.id.title_textview);
        mSv = (ScrollView) view.findViewById(R.id.scrollview);
        mThumbIv = (ImageView) view.findViewById(R.id.thumb_imageview);
        mDdayTypeSpinner = (Spinner) view.findViewById(R.id.dday_type_spinner);
        mMemoEt = (MultiEditText) view.findViewById(R.id.memo_edittext);
        mDateEt = (MultiEditText) view.findViewById(R.id.date_edittext);
        mPlusDayTv = (EditText) view.findViewById(R.id.plus_day_edittext);
        mPlusDayResultTv = (TextView) view.findViewById(R.id.plus_day_result_textview);
        mMinusDayTv = (EditText) view.findViewById(R.id.minus_day_edittext);
        mMinusDayResultTv = (TextView) view.findViewById(R.id.minus_day_result_textview);
        mTargetDateEt = (MultiEditText) view.findViewById(R.id.target_date_edittext);
        mTargetDateResultTv = (TextView) view.findViewById(R.id.target_date_result_textview);

        mThumbIv.setOnClickListener(this);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                mContext, R.array.dday_type_array, R.layout.common_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mDdayTypeSpinner.setAdapter(adapter);
        // The adapter is set before loadDay runs, so that setSelection(mRow.type) has items to
        // select.
        mDdayTypeSpinner.setOnItemSelectedListener(new DdaySpinnerListener(this));

        mMemoEt.addTextChangedListener(new DdayMemoWatcher(this));

        // Date fields get touch and focus listeners instead of a text watcher: onTouch opens a
        // picker and onFocusChange hides the keyboard.
        mDateEt.setFocusOnly();
        mDateEt.setOnTouchListener(this);
        mDateEt.setOnFocusChangeListener(this);

        mPlusDayTv.addTextChangedListener(new DdayPlusDayWatcher(this));
        mMinusDayTv.addTextChangedListener(new DdayMinusDayWatcher(this));

        mTargetDateEt.setFocusOnly();
        mTargetDateEt.setOnTouchListener(this);
        mTargetDateEt.setOnFocusChangeListener(this);

        view.findViewById(R.id.delete_button).setOnClickListener(this);

        // When there is no context or no stored preference, id 0 is used. If getRow finds no row
        // for it, loadDday returns false and leaves the inflated fields unfilled.
        int id = 0;
        if (mContext != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            id = prefs.getInt("last_dday_id", 0);
        }
        loadDday(id);

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Creates a row and opens it for editing. The target date starts as a copy of the start date,
     * so the target label first shows a difference of 0 bumped to 1.
     */
    public void initNewDday() {
        mTitleTv.setText(R.string.dday_add);

        mChanged = false;

        mStartDatediff = new DateDiff();
        // copy() keeps the two dates separate, so picking a target date does not move the start
        // date.
        mEndDatediff = mStartDatediff.copy();

        DdayTable ddayTable = DdayTable.getInstance(mContext);
        mRow = new DdayRow();
        mRow.id = -1;
        mRow.date = mStartDatediff.getTimeValue();
        mRow.targetDate = mEndDatediff.getTimeValue();
        // The image path and the remembered id below are derived from mRow.id after the insert, so
        // they follow whatever id the table leaves in the row.
        ddayTable.insert(mContext, mRow);

        mTakePhotoPath = DdayImagePaths.getDdayImagePath(mRow.id);
        mTakePhotoUri = Uri.fromFile(new File(mTakePhotoPath));

        mDdayTypeSpinner.setSelection(0);
        mThumbIv.setImageResource(R.drawable.ic_dday_thumb_empty);
        mMemoEt.setText(mRow.memo);
        // The date fields are filled before the day fields because setting the day text fires the
        // watchers, and they call updateDayCounts, which reads both DateDiffs.
        mDateEt.setText(DateFormat.getDateInstance(DateFormat.LONG).format(mStartDatediff.getCalendar().getTime()));
        mPlusDayTv.setText(mRow.plusDays + "");
        mMinusDayTv.setText(mRow.minusDays + "");
        mTargetDateEt.setText(DateFormat.getDateInstance(DateFormat.LONG).format(mEndDatediff.getCalendar().getTime()));
        // Remembers this row through CalcPrefs, and also scrolls the form back to the top.
        CalcPrefs.setLastDdayId(mContext, mRow.id);
        mSv.scrollTo(0, 0);
        updateDayCounts();
    }

    /**
     * Opens the row whose id DdayTable.getLastId returns, and passes on loadDday's success flag.
     */
    public boolean loadLastDday() {
        DdayTable ddayTable = DdayTable.getInstance(mContext);
        return loadDday(DdayTable.getLastId(mContext));
    }

    /**
     * Returns false when no row has this id. In that case mRow becomes null, so the watchers,
     * spinner listener and date pickers stop writing, and only the title and mChanged have been
     * touched.
     */
    public boolean loadDday(int id) {
        mTitleTv.setText(R.string.dday_edit);

        mChanged = false;

        DdayTable ddayTable = DdayTable.getInstance(mContext);

        mRow = ddayTable.getRow(id);
        if (mRow == null)
            return false;

        mTakePhotoPath = DdayImagePaths.getDdayImagePath(mRow.id);
        mTakePhotoUri = Uri.fromFile(new File(mTakePhotoPath));

        mDdayTypeSpinner.setSelection(mRow.type);
        // Shows the empty placeholder when no image loads from this row's image path.
        Bitmap bitmap = BitmapUtils.loadBitmap(DdayImagePaths.getDdayImagePath(id), 2);
        if (bitmap != null)
            mThumbIv.setImageBitmap(bitmap);
        else
            mThumbIv.setImageResource(R.drawable.ic_dday_thumb_empty);

        // Setting the memo fires DdayMemoWatcher, but it returns early because the text equals
        // row.memo, so loading alone does not mark the fragment changed.
        mMemoEt.setText(mRow.memo);
        mStartDatediff = new DateDiff(mRow.date);
        mDateEt.setText(DateFormat.getDateInstance(DateFormat.LONG).format(mStartDatediff.getCalendar().getTime()));
        mEndDatediff = new DateDiff(mRow.targetDate);
        mTargetDateEt.setText(DateFormat.getDateInstance(DateFormat.LONG).format(mEndDatediff.getCalendar().getTime()));
        // Both DateDiffs are already set at this point. The day watchers parse these values back
        // into the row, save it, and recompute the labels against the new dates.
        mPlusDayTv.setText(mRow.plusDays + "");
        mMinusDayTv.setText(mRow.minusDays + "");
        CalcPrefs.setLastDdayId(mContext, mRow.id);
        mSv.scrollTo(0, 0);
        updateDayCounts();

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // An empty memo falls back to the platform "untitled" string as the dialog title. What
            // happens after confirmation is handled by DdayEditDeleteConfirmListener.
            case R.id.delete_button:
                hideKeyboard();
                String title = mMemoEt.getText().toString();
                if (title.length() == 0)
                    title = getString(android.R.string.untitled);
                DialogUtils.showConfirmDialog(getHostActivity(), title,
                        getString(R.string.msg_sure_delete),
                        getString(android.R.string.ok), getString(android.R.string.cancel),
                        true, new DdayEditDeleteConfirmListener(this));
                break;

            case R.id.thumb_imageview:
                // Focus is cleared and the keyboard hidden before the chooser dialog opens.
                View focus = getHostActivity().getCurrentFocus();
                if (focus != null)
                    focus.clearFocus();
                hideKeyboard();

                // Devices without a camera skip the chooser and go straight to the gallery picker.
                if (LocaleUtil.hasCamera(mContext)) {
                    CharSequence[] items = {
                            getString(R.string.take_picture),
                            getString(R.string.pick_picture) };
                    DialogUtils.showItemsDialog(getHostActivity(), getString(R.string.select_picture), items,
                            new DialogUtils.ChoiceListener() {
                                @Override
                                public void onItem(int which) {
                                    if (which == 0)
                                        startTakePhoto();
                                    else
                                        startPickPhoto();
                                }
                            });
                } else {
                    startPickPhoto();
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN opens the picker, so one tap opens one dialog, and only while a D-day is
        // loaded. Returning false lets the field still take focus, and onFocusChange then hides
        // the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mRow != null) {
            switch (v.getId()) {
                case R.id.date_edittext:
                    DialogUtils.showDatePickerDialog(getHostActivity(), getString(R.string.dday_date), mStartDatediff,
                            getString(android.R.string.ok), getString(android.R.string.cancel),
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                    // Calendar.getInstance keeps the current time of day, and set
                                    // changes only the year, month and day. The 0-based month from
                                    // DatePicker matches Calendar's numbering.
                                    Calendar cal = Calendar.getInstance();
                                    cal.set(year, month, dayOfMonth);
                                    mStartDatediff.setCalendar(cal);
                                    mDateEt.setText(DateFormat.getDateInstance(DateFormat.LONG).format(mStartDatediff.getCalendar().getTime()));

                                    // The picked date is saved to the table right away, then the
                                    // derived labels are refreshed.
                                    mRow.date = mStartDatediff.getTimeValue();
                                    DdayTable ddayTable = DdayTable.getInstance(mContext);
                                    ddayTable.update(mContext, mRow);
                                    mChanged = true;
                                    updateDayCounts();
                                }
                            });
                    break;

                case R.id.target_date_edittext:
                    // Same flow as the start date, but the dialog has no title and the result goes
                    // to mEndDatediff and row.targetDate.
                    DialogUtils.showDatePickerDialog(getHostActivity(), null, mEndDatediff,
                            getString(android.R.string.ok), getString(android.R.string.cancel),
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                    Calendar cal = Calendar.getInstance();
                                    cal.set(year, month, dayOfMonth);
                                    mEndDatediff.setCalendar(cal);
                                    mTargetDateEt.setText(DateFormat.getDateInstance(DateFormat.LONG).format(mEndDatediff.getCalendar().getTime()));

                                    mRow.targetDate = mEndDatediff.getTimeValue();
                                    DdayTable ddayTable = DdayTable.getInstance(mContext);
                                    ddayTable.update(mContext, mRow);
                                    mChanged = true;
                                    updateDayCounts();
                                }
                            });
                    break;
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            hideKeyboard();
        }
    }

    /**
     * Handles each stage of the photo chain. A camera or gallery result leads to the crop
     * activity, and a crop result is scaled and moved into mTakePhotoPath. Results other than
     * RESULT_OK are ignored at every stage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_TAKE_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.info(LOG_TAG, "onActivityResult, REQ_CODE_TAKE_PICTURE, " +
                        "mTakePhotoUri: " + mTakePhotoUri + ", mTakePhotoPath: " + mTakePhotoPath);
                // The camera result intent is not read, because the picture is expected at the
                // output URI that was passed in. The URI is rebuilt from the path when only the
                // path is set.
                if (mTakePhotoUri == null) {
                    if (mTakePhotoPath == null) {
                        Toast.makeText(mContext, getString(R.string.noti_retry_take_photo), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mTakePhotoUri = Uri.fromFile(new File(mTakePhotoPath));
                    Logger.info(LOG_TAG, "mTakenPhotoPath: " + mTakePhotoPath + ", mTakePhotoUri: " + mTakePhotoUri);
                }

                // A null bounds result means no readable image exists at the path, so there is
                // nothing to crop.
                Rect rc = BitmapUtils.getImageBounds(mTakePhotoPath);
                if (rc == null) {
                    Toast.makeText(mContext, getString(R.string.noti_retry_take_photo)
                            + "(rc is null)", Toast.LENGTH_SHORT).show();
                    return;
                }
                Logger.info(LOG_TAG, "after capture 1: " + rc.width() + ", " + rc.height());

                // The camera file is both the crop input and, through mTakePhotoUri, the crop
                // output.
                startCropActivity(mTakePhotoPath);
            }
        } else if (requestCode == REQ_CODE_PICK_PICTURE) {
            Logger.info(LOG_TAG, "onActivityResult, REQ_CODE_PICK_PICTURE, resultCode: " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                if (data == null)
                    return;

                String path = getPickedPhotoPath(data);
                // A picked image that could not be copied has nothing to crop.
                if (path == null) {
                    Toast.makeText(mContext, getString(R.string.noti_retry_take_photo), Toast.LENGTH_SHORT).show();
                    return;
                }
                startCropActivity(path);
            }
        } else if (requestCode == REQ_CODE_CROP_PICTURE) {
            Logger.info(LOG_TAG, "onActivityResult, REQ_CODE_CROP_PICTURE, resultCode: " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                // The cropped image at path P is loaded, scaled to screen size, saved to P_tmp,
                // then renamed over P. errorCode records where this stopped: -1 means no file at
                // P, -2 means it failed to load, -3 means scaling failed, -5 means the rename
                // failed, and 0 means success. Any nonzero code is shown in the toast.
                String originPath = mTakePhotoPath;
                String scaledPath = mTakePhotoPath + "_tmp";
                // stays -1 when the cropped file does not exist
                int errorCode = -1;

                boolean ret;
                Rect rc;
                {
                    String filePath = originPath;
                    String scaledFilePath = scaledPath;
                    int sw = (int) AppUtils.getScreenWidth();
                    int sh = (int) AppUtils.getScreenHeight();
                    if (filePath != null && FileUtils.isFileExist(filePath)) {
                        Bitmap bitmap = BitmapUtils.loadBitmap(filePath);
                        if (bitmap == null) {
                            errorCode = -2;
                        } else {
                            // Scale down image if it's too big.
                            Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bitmap, sw, sh);
                            if (scaledBitmap == null) {
                                errorCode = -3;
                            } else {
                                // The source bitmap is recycled only when scaleBitmap returned a
                                // different object. Recycling a returned-as-is bitmap would free
                                // the one about to be saved.
                                if (scaledBitmap != bitmap && bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                                // The result of saveBitmap is not checked here. If no temp file
                                // was written, the existence check before the rename fails and the
                                // code becomes -5.
                                BitmapUtils.saveBitmap(scaledBitmap, scaledFilePath);
                                if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                                    scaledBitmap.recycle();
                                }
                                errorCode = 0;
                            }
                        }
                    }
                }

                if (errorCode == 0) {
                    // rename
                    {
                        String from = scaledPath;
                        String to = mTakePhotoPath;
                        ret = false;

                        // ret stays false when the temp file is missing or renameTo fails, and
                        // either case turns into code -5.
                        if (from != null && (FileUtils.isFileExist(from) || FileUtils.isDirExist(from))) {
                            DebugLog.log("BDFile", "rename from: " + from + " to: " + to);
                            File f = new File(from);
                            ret = f.renameTo(new File(to));
                        }
                    }
                    if (!ret)
                        errorCode = -5;
                }

                if (errorCode == 0) {
                    mTakePhotoUri = Uri.fromFile(new File(mTakePhotoPath));
                    rc = BitmapUtils.getImageBounds(mTakePhotoPath);
                    if (rc != null)
                        Logger.info(LOG_TAG, "after capture 2: " + rc.width() + ", " + rc.height());
                    // The thumbnail is reloaded from the replaced file, and the photo change marks
                    // the fragment changed.
                    mThumbIv.setImageBitmap(BitmapUtils.loadBitmap(mTakePhotoPath));
                    mChanged = true;
                } else {
                    String msg = getString(R.string.noti_retry_take_photo) + "(code:" + errorCode + ")";
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Called for every request code, including codes this fragment does not use.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The camera app writes straight to the row's image file, which is why the take-picture result
     * reads mTakePhotoPath.
     */
    public void startTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePhotoUri);
        startActivityForResult(intent, REQ_CODE_TAKE_PICTURE);
    }
    
    public void startPickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQ_CODE_PICK_PICTURE);
    }

    /**
     * Queries the DATA column for the picked URI. If that column names an existing file, the path
     * is returned as is. Otherwise the content is copied into the pictures directory under the
     * same file name, or under "cloud.jpg" when the column is null, and the copy's path is
     * returned. It returns null if opening or copying throws.
     */
    private String getPickedPhotoPath(Intent data) {
        Uri uri = data.getData();
        String[] projection = { MediaStore.Images.Media.DATA };
        @SuppressWarnings("deprecation")
        Cursor cursor = getHostActivity().managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        if (!FileUtils.isFileExist(path)) {
            // not a local file: copy it into the pictures directory
            try {
                InputStream inputStream;
                Logger.info(LOG_TAG, "getPickedPhotoPath: " + uri);
                if (uri.getAuthority() != null) {
                    inputStream = mContext.getContentResolver().openInputStream(uri);
                } else {
                    inputStream = new FileInputStream(uri.getEncodedPath());
                }
                if (inputStream != null) {
                    String localPath;
                    if (path == null) {
                        // A fixed name, so each such pick overwrites the previous copy.
                        localPath = DdayImagePaths.getPicturesDir() + "/cloud.jpg";
                    } else {
                        String fileName = FileUtils.getFileName(path);
                        localPath = DdayImagePaths.getPicturesDir() + "/" + fileName;
                    }

                    // path already points at the copy before copying starts, so the catch below
                    // must reset it. A failed copy then returns null, not a half-written file.
                    path = localPath;
                    try {
                        FileUtils.copyToFile(inputStream, localPath);
                    } finally {
                        // The stream is closed even when the copy throws, and the IOException
                        // still reaches the catch.
                        inputStream.close();
                    }
                }
            } catch (IOException e) {
                path = null;
            }
        }
        return path;
    }

    /**
     * The source image is passed as a file URI under "input", and the row's image URI under
     * "output". The result comes back with REQ_CODE_CROP_PICTURE.
     */
    private void startCropActivity(String path) {
        Intent cropIntent = new Intent(getHostActivity(), CropImageActivity.class);

        Logger.info(LOG_TAG, "startCropActivity, input: " + path);
        Logger.info(LOG_TAG, "startCropActivity, mTakePhotoPath: " + mTakePhotoPath);
        Logger.info(LOG_TAG, "startCropActivity, output: " + mTakePhotoUri);
        Logger.info(LOG_TAG, "startCropActivity, mRow: " + mRow);

        cropIntent.putExtra("input", Uri.fromFile(new File(path)));
        cropIntent.putExtra("output", mTakePhotoUri);
        startActivityForResult(cropIntent, REQ_CODE_CROP_PICTURE);
    }

    public boolean isChanged() {
        return mChanged;
    }

    /**
     * Recomputes the three derived labels from the DateDiffs and the row's day counts. Every
     * watcher that changes one of these inputs calls it.
     */
    final void updateDayCounts() {
        {
            DateDiff date = mStartDatediff.copy();
            // The start date counts as day 1, so plusDays 1 shows the start date itself, and 10
            // from Jan 1 shows Jan 10.
            date.add(Calendar.DAY_OF_YEAR, mRow.plusDays - 1);
            mPlusDayResultTv.setText(DateFormat.getDateInstance(DateFormat.FULL).format(date.getCalendar().getTime()));
        }
        {
            DateDiff date = mStartDatediff.copy();
            // Counts back a whole minusDays, so 10 from Jan 1 shows Dec 22 of the previous year.
            date.add(Calendar.DAY_OF_YEAR, -mRow.minusDays);
            mMinusDayResultTv.setText(DateFormat.getDateInstance(DateFormat.FULL).format(date.getCalendar().getTime()));
        }

        {
            int days = mEndDatediff.diffDays(mStartDatediff);
            // Non-negative differences count both end days, so 0 shows as 1 and 9 as 10, while
            // negative values stay as they are. The singular string is used only for exactly 1 or
            // -1.
            if (days >= 0) // D+
                days = days + 1;
            mTargetDateResultTv.setText(getString(days != 1 && days != -1 ? R.string.n_days : R.string.n_day, days));
        }
    }

    /**
     * Does nothing when no view in the host activity has focus.
     */
    public void hideKeyboard() {

        View focus = getHostActivity().getCurrentFocus();
        if (focus != null) {
            AppUtils.hideKeyboard(focus);
        }
    }
}
