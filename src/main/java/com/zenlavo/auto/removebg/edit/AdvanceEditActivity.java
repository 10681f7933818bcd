/*
 * Shows a loaded bitmap on an editing screen, where a seek bar picks a level from 0 to 8 and a
 * save button offers output choices. On start, LoadBitmapTask loads the bitmap off the main thread
 * and stores it in both originalBitmap and currentBitmap. Level 0 shows the original again. Any
 * other level hands originalBitmap to MergeBitmapTask on a plain thread, and a one-slot array
 * carries the result to the dialog's dismiss listener. progressDialog is shared by the load task
 * and onDestroy, and createOutlineBitmaps builds blurred shrunk and enlarged alpha masks from a
 * bitmap.
 */
package com.zenlavo.auto.removebg.edit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.edit.handler.AdvanceDismissListener;
import app.edit.handler.DialogChoiceListener;
import app.edit.handler.MergeBitmapTask;
import app.edit.handler.ResultDismissListener;
import app.edit.handler.SaveImageTask;

import app.background.changer.core.util.BitmapLoader;

import java.lang.ref.WeakReference;

import net.branobex.bgchanger.R;

public class AdvanceEditActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_PROGRESS = 0;
    /**
     * The bitmap on screen, and the one copied when save is clicked; level 0 resets it to
     * originalBitmap.
     */
    public Bitmap currentBitmap;
    public ImageView mainImageView;
    public SeekBar seekBar;
    /**
     * The unmodified loaded bitmap, and the input of every merge, so levels do not stack on each
     * other's output.
     */
    public Bitmap originalBitmap;
    /**
     * Created lazily by LoadBitmapTask and reused; onDestroy dismisses it so no dialog outlives
     * the activity.
     */
    public ProgressDialog progressDialog;
    public String imagePath;
    /**
     * In the shown code this flag only selects which message the save dialog shows.
     */
    public boolean isProcessing;
    /**
     * A null bitmap does nothing. The non-cancelable dialog goes to SaveImageTask with the bitmap,
     * and AdvanceDismissListener is attached to react once it is dismissed.
     */
    public static void saveWithProgress(final AdvanceEditActivity activity, boolean asPng, Bitmap bitmap) {
        if (bitmap != null) {
            CharSequence message = activity.isProcessing ? activity.getString(R.string.processing_image) : activity.getString(R.string.save_image_);
            final ProgressDialog dialog = ProgressDialog.show(activity, "", message, true);
            dialog.setCancelable(false);
            new Thread(new SaveImageTask(activity, asPng, bitmap, dialog)).start();
            dialog.setOnDismissListener(new AdvanceDismissListener(activity));
        }
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_edit);
        mainImageView = findViewById(R.id.main_img);
        findViewById(R.id.exitEditMode).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        seekBar = findViewById(R.id.seekbar);
        seekBar.setProgress(DEFAULT_PROGRESS);
        // Gives nine levels, 0 through 8, where 0 means the original image.
        seekBar.setMax(8);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Runs only when the finger lifts, so dragging across several levels starts one merge,
            // not one per step.
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (progress == 0) {
                    // Glide refuses to start a load for a destroyed activity, so this check comes
                    // before the load.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (originalBitmap != null && !originalBitmap.isRecycled()) {
                        Glide.with(AdvanceEditActivity.this).load(originalBitmap).into(mainImageView);
                        currentBitmap = originalBitmap;
                    }
                    return;
                }
                if (originalBitmap != null) {
                    final ProgressDialog dialog = ProgressDialog.show(AdvanceEditActivity.this, "", getString(R.string.please_wait), true);
                    dialog.setCancelable(false);
                    // A one-element holder lets the worker thread and the dismiss listener share
                    // the resulting bitmap reference.
                    final Bitmap[] result = new Bitmap[1];
                    new Thread(new MergeBitmapTask(AdvanceEditActivity.this, result, originalBitmap, seekBar.getProgress(), dialog)).start();
                    dialog.setOnDismissListener(new ResultDismissListener(AdvanceEditActivity.this, result));
                }
            }
        });
        // Loading starts last, after the views and the listener are ready to receive the bitmap.
        new LoadBitmapTask(this).execute();
    }

    /**
     * Returns two masks the size of the source: index 0 is the blurred alpha shrunk inward, index
     * 1 is the blurred alpha grown outward. For a 400x300 source with blurRadius 10, index 0
     * scales the blur to 380x280 and draws it at (10,10), and index 1 scales it to 420x320 and
     * draws it at (-10,-10), cropping 10 px per side. Width and height must exceed 2*blurRadius,
     * because createScaledBitmap rejects a non-positive size.
     */
    public Bitmap[] createOutlineBitmaps(Bitmap sourceBitmap, int blurRadius) {
        Bitmap alphaBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        // extractAlpha keeps only the alpha channel, so the blurred shape is drawn in the paint's
        // colour, black by default.
        Bitmap alpha = sourceBitmap.extractAlpha();
        Canvas canvas = new Canvas();
        canvas.setBitmap(alphaBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        canvas.drawBitmap(alpha, 0.0F, 0.0F, paint);

        Bitmap[] result = new Bitmap[2];

        // Shrunk copy of the blurred alpha, centred
        Bitmap minimizedAlpha = Bitmap.createBitmap(alphaBitmap.getWidth(), alphaBitmap.getHeight(), alphaBitmap.getConfig());
        Bitmap minimized = Bitmap.createScaledBitmap(alphaBitmap,
                alphaBitmap.getWidth() - blurRadius * 2,
                alphaBitmap.getHeight() - blurRadius * 2,
                true);
        Canvas minimizedCanvas = new Canvas();
        minimizedCanvas.setBitmap(minimizedAlpha);
        minimizedCanvas.drawBitmap(minimized, blurRadius, blurRadius, null);
        result[0] = minimizedAlpha;

        // Enlarged copy of the blurred alpha, centred
        Bitmap maximizedAlpha = Bitmap.createBitmap(alphaBitmap.getWidth(), alphaBitmap.getHeight(), alphaBitmap.getConfig());
        Bitmap maximized = Bitmap.createScaledBitmap(alphaBitmap,
                alphaBitmap.getWidth() + blurRadius * 2,
                alphaBitmap.getHeight() + blurRadius * 2,
                true);
        Canvas maximizedCanvas = new Canvas();
        maximizedCanvas.setBitmap(maximizedAlpha);
        maximizedCanvas.drawBitmap(maximized, -blurRadius, -blurRadius, null);
        result[1] = maximizedAlpha;

        return result;
    }

    /**
     * Holds the activity weakly. Each callback returns early once the activity is gone or
     * finishing, and the result is dropped for an activity already destroyed, as by a rotation.
     */
    public static class LoadBitmapTask extends AsyncTask<Void, Void, Bitmap> {

        public WeakReference<AdvanceEditActivity> activityRef;

        public LoadBitmapTask(AdvanceEditActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            // Runs on a background thread and sets both fields to the same bitmap; nothing is
            // loaded if the activity is already finishing.
            AdvanceEditActivity activity = activityRef.get();
            Bitmap bitmap = null;
            if (activity != null && !activity.isFinishing()) {
                bitmap = BitmapLoader.loadBitmap(activity);
                activity.currentBitmap = bitmap;
                activity.originalBitmap = bitmap;
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            AdvanceEditActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            // A null result leaves the image view empty, though the dialog is still dismissed
            // above.
            if (bitmap != null && !bitmap.isRecycled()) {
                Glide.with(activity)
                        .asBitmap()
                        .load(bitmap)
                        .into(activity.mainImageView);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AdvanceEditActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (activity.progressDialog == null) {
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setMessage(activity.getString(R.string.please_wait));
                activity.progressDialog.setIndeterminate(true);
                activity.progressDialog.setCancelable(false);
            }
            activity.progressDialog.show();
        }
    }

    /**
     * Leaves at once, with no confirmation and without keeping any edits.
     */
    public void onBackPressed() {
        finish();
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.exitEditMode) {
            onBackPressed();
        } else if (id == R.id.save) {
            Bitmap bitmap = currentBitmap;
            if (bitmap != null) {
                // A mutable ARGB_8888 copy gives the choice dialog its own bitmap, which later
                // seek-bar changes to currentBitmap cannot alter.
                Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                CharSequence[] options = new CharSequence[]{getString(R.string.save_png), getString(R.string.save_jpg), getString(R.string.add_background)};

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.save_option));
                builder.setItems(options, new DialogChoiceListener(this, copy));
                Dialog dialog = builder.create();
                // getWindow can return null, so the animation style is set only when a window
                // exists.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
                }
                // Showing a dialog for a finishing or destroyed activity can fail with a window
                // error.
                if (!(isFinishing() || isDestroyed())) {
                    dialog.show();
                }
            }
        }
    }

    public void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
