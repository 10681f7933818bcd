/*
 * Decodes an image whose path and orientation come from the intent extras, fits it to the screen
 * minus a 150 dp strip, and shows it in a CropImageView. Save copies the cropped bitmap and runs
 * SaveCroppedTask. That task shows a shared progress dialog, saves the bitmap in the background,
 * then opens MainActivity and closes this screen. A missing extra or a failed decode shows an
 * error toast and finishes the activity.
 */
package com.zenlavo.auto.removebg.edit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.background.changer.core.util.BitmapLoader;

import com.zenlavo.auto.removebg.crop.CropImageView;

import java.lang.ref.WeakReference;

import net.branobex.bgchanger.R;

public class CropActivity extends AppCompatActivity {
    public CropImageView cropImageView;
    public String imagePath;
    /**
     * The orientation value from the "ORIENTS" extra, 0 when absent, passed to decodeBitmap.
     */
    public int orientation;
    public Bitmap sourceBitmap = null;
    public ProgressDialog progressDialog;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The space left for the image: full screen height minus 150 dp. At density 3 on a
        // 1080x2340 screen this is 2340 - 450 = 1890.
        int height = displayMetrics.heightPixels - BitmapLoader.dpToPx(this, 150);
        int width = displayMetrics.widthPixels;
        if (getIntent().getExtras() != null) {
            imagePath = getIntent().getExtras().getString("IMAGES");
            orientation = getIntent().getExtras().getInt("ORIENTS", 0);
            // The larger of the two screen dimensions is given to decodeBitmap.
            sourceBitmap = BitmapLoader.decodeBitmap(imagePath, width > height ? width : height, orientation);
        } else {
            Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            finish();
        }
        if (sourceBitmap == null) {
            Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Rescales when the bitmap is too big in either dimension or too small in both. With
            // the 1080x1890 box, 1200x800 and 800x600 are both rescaled, while 1000x1890 is kept.
            if (sourceBitmap.getWidth() > width || sourceBitmap.getHeight() > height || (sourceBitmap.getWidth() < width && sourceBitmap.getHeight() < height)) {
                sourceBitmap = BitmapLoader.scaleBitmap(sourceBitmap, width, height);
            }
            cropImageView = findViewById(R.id.cropimage);
            cropImageView.setImageBitmap(sourceBitmap);
        }

        // Xử lý sự kiện click cho nút back
        findViewById(R.id.exitEditMode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Xử lý sự kiện click cho nút save
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-null, non-recycled crop is saved; the task gets a mutable ARGB_8888
                // copy, not the view's bitmap.
                if (cropImageView != null && cropImageView.getCroppedImage() != null && !cropImageView.getCroppedImage().isRecycled()) {
                    Bitmap croppedBitmap = cropImageView.getCroppedImage().copy(Bitmap.Config.ARGB_8888, true);
                    new SaveCroppedTask(CropActivity.this).execute(croppedBitmap);
                }
            }
        });
    }

    /**
     * Holds the activity weakly, so a task still running keeps no dead activity alive, and each
     * step checks that the activity still exists.
     */
    public static class SaveCroppedTask extends AsyncTask<Bitmap, Void, Void> {
        public WeakReference<CropActivity> activityRef;
        public SaveCroppedTask(CropActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Runs on the main thread before doInBackground; the dialog is built once and reused on
         * later saves.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            CropActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Hiển thị ProgressDialog trên luồng chính
            if (activity.progressDialog == null) {
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setMessage(activity.getString(R.string.please_wait));
                activity.progressDialog.setIndeterminate(true);
                activity.progressDialog.setCancelable(false);
            }
            activity.progressDialog.show();
        }

        @Override
        public Void doInBackground(Bitmap... params) {
            Bitmap bitmapToSave = params[0];
            CropActivity activity = activityRef.get();
            // If the activity is gone or finishing, the bitmap is not saved, and the task returns
            // without error.
            if (activity != null && !activity.isFinishing()) {
                BitmapLoader.saveBitmap(activity, bitmapToSave);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            CropActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            // Chuyển về MainActivity và kết thúc CropActivity
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }

    /**
     * Dismissing before super.onDestroy keeps the dialog from outliving its window.
     */
    public void onDestroy() {
        // Đảm bảo ProgressDialog bị hủy nếu Activity bị hủy
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
