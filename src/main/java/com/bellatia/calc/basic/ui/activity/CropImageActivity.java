/*
 * Lets the user crop and rotate an image and writes the result to a file. onCreate reads two Uri
 * extras, "input" and "output", loads the bitmap from the input path into the cropper view and
 * connects four button layouts to onClick. OK takes the cropped region from the view, saves it to
 * the output path and returns RESULT_OK, while cancel returns RESULT_CANCELED without writing
 * anything. If either Uri is missing or the image does not load, the screen shows an error toast
 * and closes before any view is set up.
 */
package com.bellatia.calc.basic.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.libjee.utils.BitmapUtils;

public class CropImageActivity extends Activity implements View.OnClickListener {
    private Handler handler = new Handler();
    private CropImageView cropImageView;
    /**
     * Destination path for the crop, set once in onCreate and read only when OK is pressed.
     */
    private Uri saveImageUri;
    /**
     * Holds the last crop, filled on OK just before it is saved.
     */
    private Bitmap croppedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop_image);

        Intent intent = getIntent();
        Uri loadImageUri = intent.getParcelableExtra("input");
        saveImageUri = intent.getParcelableExtra("output");
        // Checked first, so a caller that omits either extra gets a toast and an immediate close
        // instead of a null path later.
        if (loadImageUri == null || saveImageUri == null) {
            Toast.makeText(getApplicationContext(), R.string.msg_temp_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        Logger.info("CropImageActivity", "onCreate, mSaveImageUri: " + saveImageUri.getPath());

        int resampleImageSize = 1;
        Bitmap bitmap = BitmapUtils.loadBitmap(loadImageUri.getPath(), resampleImageSize);
        // A null bitmap ends the screen with the same toast and close used for missing extras, so
        // the cropper is never given an empty image.
        if (bitmap == null) {
            Toast.makeText(getApplicationContext(), R.string.msg_temp_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        Logger.info("CropImageActivity", "   bitmap size: " + bitmap.getWidth() + ", " + bitmap.getHeight());

        cropImageView = (CropImageView) findViewById(R.id.cropimageview);
        cropImageView.setImageBitmap(bitmap);

        findViewById(R.id.cancel_btn_layout).setOnClickListener(this);
        findViewById(R.id.ok_btn_layout).setOnClickListener(this);
        findViewById(R.id.rotation_ccw_btn_layout).setOnClickListener(this);
        findViewById(R.id.rotation_cw_btn_layout).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        Logger.info("CropImageActivity", "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.info("CropImageActivity", "onStop");
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn_layout:
                Logger.info("CropImageActivity", "onClick, cancel_btn_layout");
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.ok_btn_layout:
                // The crop is read at the moment OK is pressed, so it includes any rotations
                // applied before that.
                croppedBitmap = cropImageView.getCroppedImage();
                Logger.info("CropImageActivity", "onClick, ok_btn_layout");
                Logger.info("CropImageActivity", "   bitmap size: " + croppedBitmap.getWidth() + ", " + croppedBitmap.getHeight());
                // The save call runs before setResult and finish, so RESULT_OK is reported only
                // after it returns.
                BitmapUtils.saveBitmap(croppedBitmap, saveImageUri.getPath());
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.rotation_ccw_btn_layout:
                // Rotation works in 90-degree steps on the view's image, and a negative value
                // turns counter-clockwise. For example, two presses of either button give 180
                // degrees.
                cropImageView.rotateImage(-90);
                break;
            case R.id.rotation_cw_btn_layout:
                cropImageView.rotateImage(90);
                break;
            default:
                break;
        }
    }
}
