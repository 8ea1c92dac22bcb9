/*
 * Shows an image from a path passed in the intent, lets the user crop it in a MatisseCropView, and
 * returns the saved file's path as the activity result. onCreate applies the shared selection
 * settings, decodes a downscaled bitmap, rotates it by its EXIF orientation and hands it to the
 * view. The confirm button asks the view to save into a cache folder, and the view's success
 * callback sets RESULT_OK with the path and finishes. Back yields RESULT_CANCELED.
 */
package com.zhihu.matisse.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zhihu.matisse.internal.ui.widget.MatisseCropView;

import com.garrovan.id.R;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.io.IOException;

public class CropActivity extends AppCompatActivity implements View.OnClickListener, MatisseCropView.OnBitmapSaveCompleteListener {


    public MatisseCropView cropView;
    public File cropCacheDir;
    /**
     * Output size and the ratio flag are copied from SelectionSpec in onCreate and passed
     * unchanged to every save.
     */
    public int outputWidth;
    public int outputHeight;
    public boolean keepRatio;

    /**
     * Held so onDestroy can recycle it.
     */
    public Bitmap sourceBitmap;


    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_button) {
            if (cropCacheDir == null) {
                // Created on the first confirm and reused afterward; the view is given the folder,
                // not a file name.
                cropCacheDir = new File(getCacheDir() + "/cropCache/");
            }
            cropView.saveBitmapToFile(cropCacheDir, outputWidth, outputHeight, keepRatio);
        } else if (v.getId() == R.id.toolbar) {
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SelectionSpec mConfig = SelectionSpec.getInstance();
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(mConfig.themeId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        findViewById(R.id.confirm_button).setOnClickListener(this);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> onBackPressed());

        if (mConfig.needOrientationRestriction()) {
            setRequestedOrientation(mConfig.orientation);
        }

        Intent intent = getIntent();
        String source = intent.getStringExtra("extra_result_selection_path");

        // Without a source path there is nothing to crop, so the activity closes before any view
        // field is set.
        if (TextUtils.isEmpty(source)) {
            finish();
            return;
        }

        SelectionSpec config = SelectionSpec.getInstance();
        cropView = (MatisseCropView) findViewById(R.id.cv_crop_image);
        cropView.setOnBitmapSaveCompleteListener(this);
        outputWidth = config.cropOutputX;
        outputHeight = config.cropOutputY;
        keepRatio = config.cropSaveRectangle;
        cropView.setFocusStyle(config.cropStyle);
        cropView.setFocusWidth(config.cropFocusWidth);
        cropView.setFocusHeight(config.cropFocusHeight);


        // 当前图片的方向
        int sourceBmpDrgree = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, options);

        //先算出图片是横向还是纵向，然后根据屏幕尺寸算出缩放比
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        int inSampleSize;
        // The sample size divides the longer image side by the matching screen side, e.g. a
        // 4000x3000 image on a 1080x1920 screen gives 4000/1080 = 3. The result may be 0, which
        // the decoder treats like 1, and the decoder rounds it down to a power of two.
        if (imageHeight > screenHeight || imageWidth > screenWidth) {
            if (imageWidth > imageHeight) {
                inSampleSize = imageWidth / screenWidth;
            } else {
                inSampleSize = imageHeight / screenHeight;
            }
        } else {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        sourceBitmap = BitmapFactory.decodeFile(source, options);


        try {
            ExifInterface exifInterface = new ExifInterface(source);
            // Only the three pure rotations are handled; mirrored orientations and unreadable EXIF
            // leave the angle at 0.
            int psOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (psOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    sourceBmpDrgree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    sourceBmpDrgree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    sourceBmpDrgree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        Bitmap bitmap = cropView.rotate(sourceBitmap, sourceBmpDrgree);



        cropView.setImageBitmap(bitmap);


    }


    @Override
    public void onBitmapSaveError(File file) {

    }

    @Override
    public void onBitmapSaveSuccess(File output) {
        Intent intent = new Intent();
        intent.putExtra("extra_crop_result_data", output.getAbsolutePath());
        // The path travels back under extra_crop_result_data for the caller to read.
        setResult(RESULT_OK, intent);

        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // cropView is not set when onCreate finished early without a source path
        if (cropView != null) {
            cropView.setOnBitmapSaveCompleteListener(null);
        }
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }
}
