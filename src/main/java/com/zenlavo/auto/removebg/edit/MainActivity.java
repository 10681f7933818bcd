/*
 * Lets the user cut a photo's subject out of its background and then touch up the cut by hand.
 * LoadImageTask decodes the cached image and scales it so its longer side is 513 px. It then runs
 * a TensorFlow segmentation graph on it and keeps a per-pixel mask of the winning label.
 * PostProcessTask applies that mask to the bitmap that BitmapLoader.loadSavedBitmap returns and
 * hands the result to setupBitmap. From then on ImageTouchListener turns touches into erase,
 * restore, refine and colour-erase strokes on workBitmap, and commitStroke records each finished
 * stroke in four index-aligned history lists that redrawPaths replays on top of baseBitmap.
 */
package com.zenlavo.auto.removebg.edit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.edit.FilterFactory;
import app.edit.handler.ActionClickListener;
import app.edit.handler.BackPressListener;
import app.edit.handler.CancelClickListener;
import app.edit.handler.CancelTaskListener;
import app.edit.handler.FloodFillTask;
import app.edit.handler.PanModeClickListener;
import app.edit.handler.RedoClickListener;
import app.edit.handler.SaveClickListener;
import app.edit.handler.ShowDrawClickListener;
import app.edit.handler.UndoClickListener;
import app.edit.handler.ZoomResetClickListener;
import app.edit.photo.core.model.SegmentationModel;
import app.background.changer.core.util.BitmapLoader;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

import net.branobex.bgchanger.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

public class MainActivity extends AppCompatActivity {
    /**
     * Checkerboard disc built by setupBitmap and recycled in onDestroy; being static, it belongs
     * to the class rather than to one activity instance.
     */
    public static Bitmap maskBitmap = null;
    /**
     * True until the first PostProcessTask result arrives; only that first result runs
     * resetEditState.
     */
    public boolean firstLoad = true;
    /**
     * Per-pixel mask at scaledBitmap's size, 1 for the chosen label and 0 elsewhere. LoadImageTask
     * runs the model only while this is null, so it is computed once and then reused.
     */
    public int[] segmentMask;
    public int density;
    public float toolbarOffset;
    /**
     * Draws into workBitmap, the bitmap drawingImageView shows; baseBitmap holds the picture as it
     * was before every stroke still kept in history.
     */
    public Canvas workCanvas;
    public Bitmap workBitmap;
    /**
     * Move events seen in the current stroke; extendPath stops counting once it reaches
     * moveThreshold.
     */
    public int moveCount;
    /**
     * Width of the current stroke in image pixels, fixed at touch-down from brushSize and the zoom
     * at that moment.
     */
    public int strokeSize;
    /**
     * Set once any point of the current stroke lands inside the bitmap; erase, restore and refine
     * strokes without it are not committed.
     */
    public boolean pathChanged;
    public Point screenSize;
    public TouchImageView drawingImageView;
    public TouchImageView blurImageView;
    public LinearLayout widthContainer;
    public LinearLayout thresholdContainer;
    public BrushView brushView;
    public ImageButton fitBtn;
    public Button saveBtn;
    public ImageView exitEditBtn;
    public ImageButton undoBtn, redoBtn;

    public TextView eraseBtn, restoreBtn, zoomBtn;
    /**
     * Image-pixel coordinates of the last tap that hit the bitmap in colour-erase or flood-fill
     * mode.
     */
    public int seedX, seedY;
    public ShaderView shaderView;
    /**
     * Brush diameter in screen pixels; the width bar keeps it between 20 and 170.
     */
    public float brushSize = 70;
    /**
     * Going by the code's own labels: 1 erase, 2 restore, 3 colour erase by full scan, 4 flood
     * fill, 7 refine.
     */
    public int editMode = 1;

    /**
     * Once a stroke has this many move events, a second finger no longer interrupts it.
     */
    public int moveThreshold = 20;
    public boolean moveLimitReached;

    /**
     * 0 idle, 1 drawing a stroke, 5 gesture handed to the image views; PostProcessTask resets the
     * zoom only when this is 0.
     */
    public int touchState = 0;

    /**
     * Screen pixels subtracted from each touch y before it is mapped to the image, so strokes land
     * above the finger; offsetSeekBar sets it between 0 and 350.
     */
    public int offsetY = 250;
    /**
     * Largest per-channel difference colorsClose accepts; each flood-fill tap sets it back to 25.
     */
    public int colorTolerance = 50;

    /**
     * Strokes kept for undo; commitStroke bakes anything older into baseBitmap.
     */
    public int maxHistory = 10;
    /**
     * strokeWidths, strokeModes, paths and pointHistory are parallel: entry i of each describes
     * stroke i, and commitStroke adds to and removes from all four together.
     */
    public Vector<Integer> strokeWidths = new Vector<Integer>();
    public float lastX = 0, lastY = 0;

    public Vector<Integer> strokeModes = new Vector<Integer>();
    /**
     * Stroke in progress, in image coordinates; commitStroke moves it into paths and replaces it
     * with a fresh Path.
     */
    public Path currentPath;
    /**
     * Pixels cleared by the colour erase in progress, kept so redrawPaths can clear exactly these
     * again.
     */
    public Vector<Point> currentPoints;

    /**
     * True in pan mode, where every touch goes to the image views instead of drawing.
     */
    public boolean panEnabled = false;
    public IndicatorSeekBar offsetSeekBar = null;

    public String tempPath;
    /**
     * The decoded image resized so its longer side is 513 px; it is the model input, and
     * segmentMask matches its size.
     */
    public Bitmap scaledBitmap = null;

    /**
     * The redo lists mirror the history lists for undone strokes; clearRedo empties all four of
     * them.
     */
    public ArrayList<Path> paths = new ArrayList<Path>();
    public Vector<Integer> redoWidths = new Vector<Integer>();
    public Vector<Integer> redoModes = new Vector<Integer>();

    public ArrayList<Path> redoPaths = new ArrayList<Path>();
    public ArrayList<Vector<Point>> redoPoints = new ArrayList<Vector<Point>>();

    /**
     * Bitmap from BitmapLoader.loadSavedBitmap. Restore strokes paint its pixels back through a
     * shader, and restore mode shows it behind the current cut.
     */
    public Bitmap blurredBitmap = null;
    public ArrayList<Vector<Point>> pointHistory = new ArrayList<Vector<Point>>();
    public Bitmap baseBitmap;
    public IndicatorSeekBar thresholdSeekBar = null, widthSeekBar = null;

    public ProgressDialog progressDialog;

    public PostProcessTask postProcessTask;

    /**
     * Does nothing when no dialog exists or it is already hidden; SaveImageTask calls it with the
     * activity taken from its weak reference.
     */
    public static void dismissProgress(MainActivity activity) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds workBitmap from scratch: clear it, draw baseBitmap, then replay every stroke in
     * history order, reading width and mode at the same index. The order matters, because a refine
     * stroke keeps only what lies inside its path at that point, so reordering would change which
     * earlier strokes survive. With fast set to true it stops after the replay, skipping the
     * restore-mode overlay and the invalidate.
     */
    public void redrawPaths(boolean fast) {
        workCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        workCanvas.drawBitmap(baseBitmap, 0, 0, null);
        int strokeWidth;
        int modeType;
        Paint strokePaint;

        for (int i = 0; i < paths.size(); i++) {
            strokeWidth = strokeWidths.get(i);
            modeType = strokeModes.get(i);
            strokePaint = new Paint();
            // Erase draws a transparent stroke in SRC mode, which replaces pixels instead of
            // blending with them, so the pixels under the stroke become fully transparent.
            if (modeType == 1) { // ERASE
                strokePaint.setColor(Color.TRANSPARENT);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setAntiAlias(true);
                strokePaint.setStrokeJoin(Paint.Join.ROUND);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                strokePaint.setStrokeWidth(strokeWidth);
                workCanvas.drawPath(paths.get(i), strokePaint);
            } else if (modeType == 2) { // RESTORE
                strokePaint.setStrokeWidth(strokeWidth);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setAntiAlias(true);
                strokePaint.setStrokeJoin(Paint.Join.ROUND);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                BitmapShader shader = new BitmapShader(blurredBitmap,
                        Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                strokePaint.setColor(Color.WHITE);
                strokePaint.setShader(shader);
                workCanvas.drawPath(paths.get(i), strokePaint);
            } else if (modeType == 7) { // REFINE
                Bitmap bmToKeep = workBitmap.copy(workBitmap.getConfig(), true);
                Canvas keepCanvas = new Canvas(bmToKeep);
                keepCanvas.drawBitmap(workBitmap, 0, 0, null);
                Canvas refineCanvas = new Canvas(workBitmap);
                refineCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                Paint refinePaint = new Paint();
                refineCanvas.drawPath(paths.get(i), refinePaint);
                refinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                refineCanvas.drawBitmap(bmToKeep, 0, 0, refinePaint);
            } else if (modeType == 6) { // COLOR ERASE
                Vector<Point> points = pointHistory.get(i);
                for (int j = 0; j < points.size(); j++) {
                    Point pt = points.get(j);
                    workBitmap.setPixel(pt.x, pt.y, Color.TRANSPARENT);
                }
            }
        }
        if (!fast) {
            // In restore mode the display becomes blurredBitmap, then a colour wash over it, then
            // the current cut on top, so erased areas show the full image under the wash.
            if (editMode == 2) {
                // The cut must be copied first because the next two draws overwrite workBitmap
                // itself.
                Bitmap workBitmapCopy = workBitmap.copy(workBitmap.getConfig(), false);
                workCanvas.drawBitmap(blurredBitmap, 0, 0, null);
                workCanvas.drawColor(0x96FF0014);
                workCanvas.drawBitmap(workBitmapCopy, 0, 0, null);
            }
            drawingImageView.invalidate();
        }
    }

    /**
     * Resets all three mode buttons to the plain background, then highlights the one for mode 1, 2
     * or 3; any other mode leaves none highlighted.
     */
    public void highlightModeButton(int mode) {
        eraseBtn.setBackgroundResource(R.drawable.crop_buttons);
        restoreBtn.setBackgroundResource(R.drawable.crop_buttons);
        zoomBtn.setBackgroundResource(R.drawable.crop_buttons);
        if (mode == 1) {
            eraseBtn.setBackgroundResource(R.drawable.crop_buttons1);
        } else if (mode == 2) {
            restoreBtn.setBackgroundResource(R.drawable.crop_buttons1);
        } else if (mode == 3) {
            zoomBtn.setBackgroundResource(R.drawable.crop_buttons1);
        }
    }

    /**
     * Compares red, green and blue separately against colorTolerance and ignores alpha.
     * Color.TRANSPARENT is 0, so pixels already cleared by the erase tools never match. With
     * tolerance 25, RGB (100,100,100) against (120,90,125) gives differences 20, 10 and 25, all
     * within 25, so the result is true; a blue of 126 would make it false.
     */
    public boolean colorsClose(int color1, int color2) {
        if (color1 != 0 && color2 != 0) {
            if (color1 == color2) {
                return true;
            }
            int redDiff = Math.abs(Color.red(color1) - Color.red(color2));
            int greenDiff = Math.abs(Color.green(color1) - Color.green(color2));
            int blueDiff = Math.abs(Color.blue(color1) - Color.blue(color2));

            return redDiff <= colorTolerance && greenDiff <= colorTolerance && blueDiff <= colorTolerance;
        } else {
            return false;
        }
    }

    /**
     * Returns to erase mode with the width bar shown. Leaving restore mode, editMode becomes 1
     * before redrawPaths runs, so the rebuild leaves out the restore overlay. With no strokes in
     * history it just copies baseBitmap back.
     */
    public void resetEditState() {
        widthContainer.setVisibility(View.VISIBLE);
        thresholdContainer.setVisibility(View.INVISIBLE);
        if (editMode == 2) {
            editMode = 1;
            if (paths.size() > 0) {
                redrawPaths(false);
            } else {
                workCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                workCanvas.drawBitmap(baseBitmap, 0, 0, null);
                drawingImageView.invalidate();
            }
        }
        // Pan is turned off on both views so touches draw again.
        drawingImageView.setPan(false);
        blurImageView.setPan(false);
        panEnabled = false;

        editMode = 1;
        highlightModeButton(1);
        brushView.setMode(1);
        brushView.invalidate();
    }

    public PointF getImageOffset() {
        return drawingImageView.getTransForm();
    }

    public float getZoom() {
        return drawingImageView.getCurrentZoom();
    }

    /**
     * Maps a move from screen to image pixels and extends currentPath. Screen y is first raised by
     * offsetY; then both axes lose the view's translation and are divided by the zoom. Touch (400,
     * 650) with offset (100, 50), offsetY 250 and zoom 2 gives image (150, 175). moveCount climbs
     * until moveThreshold and sets moveLimitReached on reaching it.
     */
    public final void extendPath(Bitmap bm, float touchX, float touchY) {
        if (moveCount < moveThreshold && ++moveCount == moveThreshold) {
            moveLimitReached = true;
        }
        float imageScale = getZoom();
        touchY -= offsetY;
        final PointF imageOffset = getImageOffset();
        int imageX = (int) ((touchX - imageOffset.x) / imageScale);
        int imageY = (int) ((touchY - imageOffset.y) / imageScale);

        // Only points strictly inside the bitmap mark the stroke as changed; an x or y of 0 does
        // not count.
        if (!pathChanged && imageX > 0 && imageX < bm.getWidth() && imageY > 0 && imageY < bm.getHeight()) {
            pathChanged = true;
        }
        currentPath.lineTo(imageX, imageY);
    }

    /**
     * Starts a stroke at the mapped touch point. Redo entries are dropped here at touch-down,
     * before it is known whether the stroke will be committed.
     */
    public final void startPath(float touchX, float touchY) {
        float imageScale = getZoom();
        touchY -= offsetY;
        if (redoPaths.size() > 0) {
            clearRedo();
        }
        final PointF imageOffset = getImageOffset();
        int imageX = (int) ((touchX - imageOffset.x) / imageScale);
        int imageY = (int) ((touchY - imageOffset.y) / imageScale);
        currentPath.moveTo(imageX, imageY);
        // Dividing by zoom keeps the on-screen width: brush 70 at zoom 2 gives a 35-pixel stroke
        // in the image.
        strokeSize = (int) (brushSize / imageScale);
    }

    /**
     * Empties the four parallel redo lists and disables the redo button.
     */
    public void clearRedo() {
        redoBtn.setEnabled(false);
        redoPoints.clear();
        redoPaths.clear();
        redoWidths.clear();
        redoModes.clear();
    }

    /**
     * Installs bm as the editing image. A mutable ARGB_8888 copy becomes baseBitmap, and a new
     * bitmap of the same size, with baseBitmap drawn in, becomes workBitmap. Every undo and redo
     * list is emptied, so each call starts a fresh history. It also hands workBitmap, brush radius
     * and offset to drawingImageView and rebuilds maskBitmap.
     */
    public void setupBitmap(Bitmap bm) {
        baseBitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
        workBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        workCanvas = new Canvas(workBitmap);

        workCanvas.drawBitmap(baseBitmap, 0, 0, null);
        drawingImageView.setImageBitmap(workBitmap);

        undoBtn.setEnabled(false);
        redoBtn.setEnabled(false);
        pointHistory.clear();
        redoPoints.clear();
        paths.clear();
        strokeWidths.clear();
        strokeModes.clear();
        redoPaths.clear();
        redoWidths.clear();
        redoModes.clear();

        shaderView = findViewById(R.id.shaderView);
        drawingImageView.setShaderView(shaderView);
        drawingImageView.setBitmap(workBitmap);
        drawingImageView.setRadius(brushSize);
        drawingImageView.setOffset(offsetY);

        // Tile side is 150 dp in pixels; if that is not positive, maskBitmap becomes null.
        int tileSize = BitmapLoader.dpToPx(this, 150);
        Bitmap result = null;
        if (tileSize > 0) {
            // checkerboard tile cut to a circle
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, tileSize, tileSize);
            BitmapShader fillBMPshader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.check3, new BitmapFactory.Options()),
                    Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setShader(fillBMPshader);
            Bitmap tileBitmap = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(tileBitmap);
            tempCanvas.drawRect(rect, paint);

            Bitmap maskReturnedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle), tileSize, tileSize, true);
            result = Bitmap.createBitmap(tileBitmap.getWidth(), tileBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas resultCanvas = new Canvas(result);
            Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_IN keeps the checker tile only where the circle image is opaque, weighted by
            // that image's alpha.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            resultCanvas.drawBitmap(tileBitmap, 0, 0, null);
            resultCanvas.drawBitmap(maskReturnedBitmap, 0, 0, maskPaint);
            maskPaint.setXfermode(null);
        }
        maskBitmap = result;
        drawingImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Places the brush cursor at screen (x, y) with a radius of half brushSize and passes
     * brushView the current offsetY.
     */
    public void moveBrushCursor(float x, float y) {
        brushView.offsetY = offsetY;
        brushView.centerX = x;
        brushView.centerY = y;
        brushView.circleRadius = brushSize / 2.0f;
        brushView.invalidate();
    }

    /**
     * Background load. It writes the activity fields tempPath, scaledBitmap, blurredBitmap and
     * segmentMask, and its result is blurredBitmap, or null on any failure.
     */
    public class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
        public LoadImageTask() {
        }

        @Override
        public void onPreExecute() {
            MainActivity.this.showProgress(MainActivity.this.getString(R.string.please_wait));
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            // Source image is temp.png in the app cache directory.
            tempPath = new File(getCacheDir(), "temp.png").getAbsolutePath();
            if (!TextUtils.isEmpty(tempPath)) {
                Bitmap decoded;
                if (TextUtils.isEmpty(tempPath)) {
                    decoded = null;
                } else {
                    // decode with a sample size that keeps the image near 513 px
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // First pass reads only the dimensions, allocating no pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(tempPath, options);
                    int outHeight = options.outHeight;
                    int outWidth = options.outWidth;
                    int sampleSize;
                    // Sample size is the smaller of the rounded height and width ratios to 513: a
                    // 1026 x 800 image gives round(1.56) = 2 and round(2.0) = 2, so 2.
                    if (outHeight <= 513 && outWidth <= 513) {
                        sampleSize = 1;
                    } else {
                        sampleSize = Math.round(outHeight / 513f);
                        int widthRatio = Math.round(outWidth / 513f);
                        if (sampleSize >= widthRatio) {
                            sampleSize = widthRatio;
                        }
                    }
                    float totalPixels = outWidth * outHeight;
                    float maxPixels = 526338; // twice 513 x 513
                    // Raises the sample size until the pixel count divided by its square fits
                    // maxPixels; 1026 x 800 at 2 gives 205200 and stays. This also lifts a zero
                    // ratio: 2000 x 200 gives a height ratio of 0, the float division by 0 is
                    // infinity, and the loop moves to 1, where 400000 fits.
                    while (totalPixels / (sampleSize * sampleSize) > maxPixels) {
                        sampleSize++;
                    }
                    options.inSampleSize = sampleSize;
                    options.inJustDecodeBounds = false;
                    decoded = BitmapFactory.decodeFile(tempPath, options);
                }
                scaledBitmap = decoded;
                // A failed decode returns null, which onPostExecute reports with the error toast.
                if (scaledBitmap == null) {
                    return null;
                }
                /// SCALE
                int originalWidth = scaledBitmap.getWidth();
                int originalHeight = scaledBitmap.getHeight();
                // Scales so the longer side is exactly 513, enlarging small images as well: 400 x
                // 300 gives ratio 1.2825 and a 513 x 385 bitmap.
                float ratio = 513f / Math.max(scaledBitmap.getWidth(), scaledBitmap.getHeight());
                int resizedWidth = Math.round(originalWidth * ratio);
                int resizedHeight = Math.round(originalHeight * ratio);
                Bitmap resizedBitmap = null;
                if (scaledBitmap != null) {
                    Rect rect = new Rect(0, 0, originalWidth, originalHeight);
                    resizedBitmap = Bitmap.createBitmap(resizedWidth, resizedHeight, Bitmap.Config.ARGB_8888);
                    new Canvas(resizedBitmap).drawBitmap(scaledBitmap, rect, new Rect(0, 0, resizedWidth, resizedHeight), null);
                }
                scaledBitmap = resizedBitmap;
                /// SEGMENTATION
                blurredBitmap = BitmapLoader.loadSavedBitmap(MainActivity.this);
                boolean tfmodelInited;
                // The inference object is a static shared under the SegmentationModel class lock
                // and is only built while it is null, so later loads reuse it.
                synchronized (SegmentationModel.class) {
                    tfmodelInited = (SegmentationModel.inference != null);
                }
                if (!tfmodelInited) {
                    Context context = getBaseContext();
                    boolean fileFoundOrCreated = false;
                    synchronized (SegmentationModel.class) {
                        File modelFile = new File("file:///android_asset/data_bg.pb");
                        FileInputStream fileInputStream = null;
                        try {
                            fileInputStream = new FileInputStream(modelFile);
                        } catch (FileNotFoundException e) {
                            Log.e("Input", e.getMessage());
                        }
                        try {
                            // Any exception while building the interface leaves fileFoundOrCreated
                            // false, and the task then returns null.
                            SegmentationModel.inference = new TensorFlowInferenceInterface(context.getAssets(), "file:///android_asset/data_bg.pb");
                            fileFoundOrCreated = true;
                        } catch (Exception e) {
                        } finally {
                            try {
                                if (fileInputStream != null) {
                                    fileInputStream.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                    }
                    if (!fileFoundOrCreated) return null;
                }
                if (scaledBitmap == null) {
                    Log.e("PotraitBlur", "Null Bitmap");
                    return null;
                }
                // The model runs only on the first load; later loads reuse segmentMask.
                if (segmentMask == null) {
                    int[] outBmp = null;
                    synchronized (SegmentationModel.class) {
                        if (SegmentationModel.inference == null) Log.e("tfmodel not init", "");
                        else {
                            int w = scaledBitmap.getWidth(), h = scaledBitmap.getHeight();
                            Log.e("bitmap: " + w + "x" + h, "");
                            int TF_WIDTH = 513, TF_HEIGHT = 513;
                            // Only images no larger than 513 on both sides are fed, which the
                            // resize above ensures; a larger one would leave outBmp null.
                            if (w <= TF_WIDTH && h <= TF_HEIGHT) {
                                int[] intValues = new int[w * h];
                                // Packs each ARGB pixel into three bytes, red then green then
                                // blue, dropping alpha, for a 1 x h x w x 3 input to ImageTensor.
                                byte[] rgbBytes = new byte[w * h * 3];
                                outBmp = new int[w * h];
                                scaledBitmap.getPixels(intValues, 0, w, 0, 0, w, h);
                                for (int i = 0; i < intValues.length; ++i) {
                                    final int val = intValues[i];
                                    rgbBytes[i * 3 + 0] = (byte) ((val >> 16) & 0xFF);
                                    rgbBytes[i * 3 + 1] = (byte) ((val >> 8) & 0xFF);
                                    rgbBytes[i * 3 + 2] = (byte) (val & 0xFF);
                                }
                                SegmentationModel.inference.feed("ImageTensor", rgbBytes, 1, h, w, 3L);
                                SegmentationModel.inference.run(new String[]{"SemanticPredictions"}, true);

                                // SemanticPredictions yields one label per pixel, row by row;
                                // labelScores has 256 slots, so labels must stay below 256.
                                SegmentationModel.inference.fetch("SemanticPredictions", outBmp);
                                // count pixels per label, favouring the image centre
                                double[] labelScores = new double[256];
                                for (int r = 0; r < h; r++) {
                                    for (int c = 0; c < w; c++) {
                                        int index = (r * w) + c;
                                        // Label 0 is never counted, so it can never win the search
                                        // below.
                                        if (outBmp[index] != 0) {
                                            labelScores[outBmp[index]] += 1;
                                        }
                                    }
                                }
                                // Each visit multiplies that label's count by 1.04, so a label
                                // covering k of the 400 centre pixels gains 1.04^k. Covering all
                                // 400 gives a factor near 6.5 million, so the centre label almost
                                // always wins. Label 0 stays at 0. A side under 20 px cuts the
                                // block to the image.
                                for (int r = Math.max(0, (h / 2) - 10); r < Math.min(h, (h / 2) + 10); r++) {
                                    for (int c = Math.max(0, (w / 2) - 10); c < Math.min(w, (w / 2) + 10); c++) {
                                        int index = (r * w) + c;
                                        labelScores[outBmp[index]] = labelScores[outBmp[index]] * 1.04;
                                    }
                                }

                                // The search starts at label 1 with bestLabel = 0. If no pixel has
                                // a non-zero label, bestLabel stays 0 and the loop below marks
                                // every pixel 1, which keeps the whole image. Ties keep the lower
                                // label because the comparison is strict.
                                int bestLabel = 0;
                                double max = 0;
                                for (int i = 1; i < 256; ++i) {
                                    if (max < labelScores[i]) {
                                        bestLabel = i;
                                        max = labelScores[i];
                                    }
                                }
                                // Turns the label map into a binary mask: 1 where the pixel
                                // carries bestLabel, 0 elsewhere.
                                for (int r = 0; r < h; r++) {
                                    for (int c = 0; c < w; c++) {
                                        int index = (r * w) + c;
                                        outBmp[index] = outBmp[index] == bestLabel ? 1 : 0;
                                    }
                                }
                            } else Log.e("bitmap: " + w + "x" + h, "");
                        }
                    }
                    // Stays null if inference could not run; PostProcessTask receives it as it is.
                    segmentMask = outBmp;
                }
            }
            return blurredBitmap;
        }

        /**
         * Runs only while the activity is alive. It shows blurredBitmap first and starts
         * PostProcessTask to replace it with the masked cut. It then leaves the editor in mode 4,
         * with panning on for drawingImageView and off for blurImageView, and brushView set to
         * mode 0.
         */
        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (!isFinishing() && !isDestroyed()) {
                MainActivity.dismissProgress(MainActivity.this);
                if (bitmap != null) {
                    MainActivity.this.setupBitmap(bitmap);
                    postProcessTask = new PostProcessTask();
                    postProcessTask.execute(3);
                    MainActivity.this.brushView.setMode(0);
                    MainActivity.this.thresholdContainer.setVisibility(View.GONE);
                    MainActivity.this.widthContainer.setVisibility(View.INVISIBLE);
                    // pointInside is cleared unless the editor was already in flood-fill mode.
                    if (MainActivity.this.editMode != 4) {
                        MainActivity.this.pointInside = false;
                    }
                    // Coming from restore mode, editMode becomes 4 before the rebuild, so the
                    // restore overlay is not redrawn.
                    if (MainActivity.this.editMode == 2) {
                        MainActivity.this.editMode = 4;
                        MainActivity.this.redrawPaths(false);
                    }
                    MainActivity.this.editMode = 4;
                    MainActivity.this.drawingImageView.setPan(true);
                    MainActivity.this.blurImageView.setPan(false);
                    MainActivity.this.panEnabled = true;
                    MainActivity.this.brushView.invalidate();
                } else
                    Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Applies segmentMask to the freshly loaded bitmap. The mask from FilterFactory.maskToBitmap
     * is scaled to the loaded bitmap's size without filtering. Every pixel whose mask pixel is 0
     * is then set transparent and the rest keep their colour. Running out of memory returns null,
     * which is shown as the error toast.
     */
    public class PostProcessTask extends AsyncTask<Integer, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainActivity.this.showProgress(MainActivity.this.getString(R.string.processing));
        }

        @Override
        public Bitmap doInBackground(Integer... params) {
            Bitmap savedBitmap = BitmapLoader.loadSavedBitmap(MainActivity.this);
            if (savedBitmap != null) {
                try {
                    Bitmap resultBitmap = savedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap mask = FilterFactory.maskToBitmap(segmentMask, scaledBitmap);
                    if (resultBitmap != null) {
                        mask = Bitmap.createScaledBitmap(mask, resultBitmap.getWidth(), resultBitmap.getHeight(), false);
                        int width = resultBitmap.getWidth(), height = resultBitmap.getHeight();
                        for (int x = 0; x < width; x++) {
                            for (int y = 0; y < height; y++) {
                                // A mask pixel of int 0, fully transparent, clears the pixel; any
                                // other value keeps it.
                                if (mask.getPixel(x, y) != 0)
                                    resultBitmap.setPixel(x, y, resultBitmap.getPixel(x, y));
                                else resultBitmap.setPixel(x, y, Color.TRANSPARENT);
                            }
                        }
                    }
                    return resultBitmap;
                } catch (OutOfMemoryError e) {
                }
            }
            return null;
        }

        /**
         * Installs the result through setupBitmap, which empties the stroke history. Only the
         * first result also runs resetEditState, entering erase mode. Zoom resets on both views
         * unless a touch is in progress.
         */
        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (!isFinishing() && !isDestroyed()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (bitmap != null) {
                    setupBitmap(bitmap);
                    if (firstLoad) {
                        resetEditState();
                        firstLoad = false;
                    }
                    if (touchState == 0) {
                        drawingImageView.resetZoom();
                        blurImageView.resetZoom();
                    }
                } else {
                    Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Holds the activity only through a WeakReference and, at each step, stops if it is gone or
     * finishing. It saves bitmaps[0] with BitmapLoader.saveBitmap on the background thread, then
     * closes the dialog and opens AdvanceEditActivity.
     */
    public static class SaveImageTask extends AsyncTask<Bitmap, Void, Void> {

        public WeakReference<MainActivity> activityRef;

        public SaveImageTask(MainActivity mainActivity) {
            this.activityRef = new WeakReference<>(mainActivity);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;
            activity.showProgress(activity.getString(R.string.please_wait));
        }

        @Override
        public Void doInBackground(Bitmap... bitmaps) {
            MainActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return null;
            BitmapLoader.saveBitmap(activity, bitmaps[0]);
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            MainActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;
            MainActivity.dismissProgress(activity);
            activity.startActivity(new Intent(activity, AdvanceEditActivity.class));
        }
    }

    /**
     * Attached to both image views. Each event is mapped to image pixels for the magnifier.
     * Touches draw only when pan is off and either one finger is down or the stroke has passed
     * moveThreshold moves. Anything else goes to the views for zoom and pan and discards a stroke
     * still below that threshold. It returns true for every event, consuming it.
     */
    public class ImageTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();

            float imageScale = getZoom();
            final PointF imageOffset = getImageOffset();
            int imageX = (int) ((event.getX() - imageOffset.x) / imageScale);
            // Same mapping as extendPath: offsetY raises the point before translation and zoom are
            // removed.
            int imageY = (int) ((event.getY() - offsetY - imageOffset.y) / imageScale);

            drawingImageView.updateMagnifier(imageX, imageY, event.getRawX(), event.getRawY(), true);
            if (!panEnabled && (event.getPointerCount() == 1 || moveLimitReached)) {
                // Touch-down hands the event to both views, enters drawing state and resets the
                // counters. Erase, restore and refine start a path, and refine also starts
                // brushView's outline in screen coordinates raised by brushView's offset.
                if (action == MotionEvent.ACTION_DOWN) { // start drawing
                    pathChanged = false;
                    drawingImageView.onTouchEvent(event);
                    blurImageView.onTouchEvent(event);
                    touchState = 1;
                    moveCount = 0;
                    moveLimitReached = false;
                    if (editMode == 1 || editMode == 2 || editMode == 7) {
                        startPath(event.getX(), event.getY());
                    }
                    if (editMode == 7) {
                        brushView.strokePath.reset();
                        brushView.strokePath.moveTo(event.getX(), event.getY() - brushView.offsetY);
                    }
                    moveBrushCursor(event.getX(), event.getY());
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // Moves count only after a touch-down that entered drawing state.
                    if (touchState == 1) {
                        lastX = event.getX();
                        lastY = event.getY();
                        if (editMode == 7) {
                            brushView.strokePath.lineTo(event.getX(), event.getY() - brushView.offsetY);
                        }
                        moveBrushCursor(lastX, lastY);

                        if (editMode == 1 || editMode == 2 || editMode == 7) {
                            extendPath(workBitmap, lastX, lastY);
                            // Erase and restore redraw the whole currentPath on every move, not
                            // just the newest segment. Refine changes nothing on the bitmap until
                            // the finger lifts; only brushView's outline shows it.
                            if (editMode != 7) {
                                Paint paint = new Paint();
                                if (editMode == 1) { // ERASE
                                    paint.setStrokeWidth(strokeSize);
                                    paint.setColor(Color.TRANSPARENT);
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setAntiAlias(true);
                                    paint.setStrokeJoin(Paint.Join.ROUND);
                                    paint.setStrokeCap(Paint.Cap.ROUND);
                                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

                                } else if (editMode == 2) { // RESTORE
                                    paint.setStrokeWidth(strokeSize);
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setAntiAlias(true);
                                    paint.setStrokeJoin(Paint.Join.ROUND);
                                    paint.setStrokeCap(Paint.Cap.ROUND);
                                    BitmapShader shader = new BitmapShader(blurredBitmap,
                                            Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                    paint.setColor(Color.WHITE);
                                    paint.setShader(shader);

                                }
                                workCanvas.drawPath(currentPath, paint);
                                drawingImageView.invalidate();
                            }
                        }
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                    if (touchState == 1) {
                        // Flood fill resets the tolerance to 25 and moves the bar to match, then
                        // maps the tap using toolbarOffset instead of offsetY. A tap inside the
                        // bitmap records the seed, shows the dialog, blocks window touches with
                        // FLAG_NOT_TOUCHABLE, disables the threshold bar and runs FloodFillTask on
                        // this thread 100 ms later.
                        if (editMode == 4) { // COLOR ERASE FLOODFILL
                            colorTolerance = 25;
                            thresholdSeekBar.setProgress(25);
                            float touchX = event.getX();
                            float touchY = event.getY();
                            pointInside = false;
                            float scale = getZoom();
                            touchY -= toolbarOffset;
                            final PointF tapOffset = getImageOffset();
                            int tapX = (int) ((touchX - tapOffset.x) / scale);
                            int tapY = (int) ((touchY - tapOffset.y) / scale);
                            if (tapX >= 0 && tapX < workBitmap.getWidth() && tapY >= 0 && tapY < workBitmap.getHeight()) {
                                pointInside = true;
                                seedX = tapX;
                                seedY = tapY;
                                thresholdContainer.setVisibility(View.GONE);
                                showProgress(getString(R.string.please_wait));
                                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                thresholdSeekBar.setEnabled(false);
                                new Handler().postDelayed(new FloodFillTask(MainActivity.this), 100);
                            }
                        } else if (editMode == 3) { // COLOR ERASE
                            float touchX = event.getX();
                            float touchY = event.getY();
                            pointInside = false;
                            float tapScale = getZoom();
                            touchY -= toolbarOffset;
                            final PointF tapOffset = getImageOffset();
                            int tapX = (int) ((touchX - tapOffset.x) / tapScale);
                            int tapY = (int) ((touchY - tapOffset.y) / tapScale);

                            if (tapX >= 0 && tapX < workBitmap.getWidth() && tapY >= 0 && tapY < workBitmap.getHeight() && workBitmap.getPixel(tapX, tapY) != 0) {
                                seedX = tapX;
                                seedY = tapY;
                                int selectedColor = workBitmap.getPixel(tapX, tapY);
                                int pixel;
                                for (int x = 0; x < workBitmap.getWidth(); x++) {
                                    for (int y = 0; y < workBitmap.getHeight(); y++) {
                                        pixel = workBitmap.getPixel(x, y);
                                        if (colorsClose(pixel, selectedColor)) {
                                            workBitmap.setPixel(x, y, Color.TRANSPARENT);
                                            currentPoints.add(new Point(x, y));
                                        }
                                    }
                                }
                                drawingImageView.invalidate();
                                if (currentPoints.size() != 0) {
                                    pointInside = true;
                                    if (redoPaths.size() > 0) {
                                        clearRedo();
                                    }
                                    commitStroke();
                                }
                            }
                        } else if (editMode == 1 || editMode == 2 || editMode == 7) { // ERASE, RESTORE OR REFINE
                            // Strokes with no move events are discarded.
                            if (moveCount > 0) {
                                if (editMode == 7) {
                                    brushView.strokePath.reset();
                                    brushView.invalidate();
                                    // Refine keeps only pixels inside the filled path, as
                                    // redrawPaths does, but here the fill is antialiased.
                                    if (pathChanged) {
                                        // keep only the pixels inside the drawn path
                                        Bitmap bmToKeep = workBitmap.copy(workBitmap.getConfig(), true);
                                        Canvas keepCanvas = new Canvas(bmToKeep);
                                        keepCanvas.drawBitmap(workBitmap, 0, 0, null);

                                        workCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                        Paint refinePaint = new Paint();
                                        refinePaint.setAntiAlias(true);
                                        workCanvas.drawPath(currentPath, refinePaint);
                                        refinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                                        workCanvas.drawBitmap(bmToKeep, 0, 0, refinePaint);

                                        drawingImageView.invalidate();
                                    }
                                }
                                // Erase, restore and refine strokes are committed only if some
                                // point fell inside the bitmap.
                                if (pathChanged) {
                                    commitStroke();
                                }
                            }
                        }
                    }
                    // Reset for the next gesture whether or not anything was committed.
                    moveLimitReached = false;
                    moveCount = 0;
                    touchState = 0;
                }
            } else {
                // A gesture that interrupts a stroke discards it. Erase and restore rebuild from
                // history and reset the path; refine clears its outline and its path.
                if (moveCount > 0) {
                    if (editMode == 1 || editMode == 2) {
                        redrawPaths(false);
                        currentPath.reset();
                    } else if (editMode == 7) {
                        brushView.strokePath.reset();
                        brushView.invalidate();
                        currentPath.reset();
                    }
                    moveCount = 0;
                }
                // Non-drawing gestures go to both views for zoom and pan.
                drawingImageView.onTouchEvent(event);
                blurImageView.onTouchEvent(event);
                touchState = 5;
            }
            // Any lift, drawing or not, returns to idle and turns off the magnifier.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {

                touchState = 0;
                drawingImageView.invalidate();
                drawingImageView.updateMagnifier(imageX, imageY, event.getRawX(), event.getRawY(), false);
            }
            return true;
        }
    }

    /**
     * Whether the last colour-erase or flood-fill tap hit the bitmap; for colour erase, it also
     * had to clear at least one pixel.
     */
    public boolean pointInside = false;

    /**
     * Builds one indeterminate dialog lazily and reuses it with a new message on each call. The
     * user cannot cancel it, so callers close it through dismissProgress or dismiss.
     */
    public final void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * Asks for confirmation instead of leaving at once; the dialog is shown only while the
     * activity is alive.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle(getString(R.string.warning));
        ab.setMessage(getString(R.string.warning_message));
        ab.setNegativeButton(getString(R.string.no), new CancelClickListener(MainActivity.this));
        ab.setPositiveButton(getString(R.string.yes), new CancelTaskListener(MainActivity.this));
        if (!isFinishing() && !isDestroyed())
            ab.create().show();
    }

    /**
     * Binds views and listeners, locks portrait, starts LoadImageTask and puts the cursor at the
     * screen centre.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        currentPath = new Path();
        currentPoints = new Vector<Point>();
        widthContainer = findViewById(R.id.widthcontainer);
        thresholdContainer = findViewById(R.id.thresholdcontainer);
        thresholdContainer.setVisibility(View.INVISIBLE);

        drawingImageView = findViewById(R.id.drawingImageView);
        blurImageView = findViewById(R.id.blurImageView);
        brushView = findViewById(R.id.brushContainingView);

        fitBtn = findViewById(R.id.fitBtn);

        saveBtn = findViewById(R.id.save);
        exitEditBtn = findViewById(R.id.exitEditMode);
        undoBtn = findViewById(R.id.undoBtn);
        redoBtn = findViewById(R.id.redoBtn);

        eraseBtn = findViewById(R.id.eraseBtn);
        restoreBtn = findViewById(R.id.restoreBtn);
        zoomBtn = findViewById(R.id.zoomBtn);


        offsetSeekBar = findViewById(R.id.offsetSeekBar);
        widthSeekBar = findViewById(R.id.widthSeekBar);
        thresholdSeekBar = findViewById(R.id.thresholdSeekBar);

        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Density is truncated to an int first: 2.75 becomes 2, giving a toolbarOffset of 132.
        density = (int) (displayMetrics.density);
        toolbarOffset = 66 * (float) density;
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);


        fitBtn.setOnClickListener(new ZoomResetClickListener(MainActivity.this));
        undoBtn.setOnClickListener(new UndoClickListener(MainActivity.this));
        redoBtn.setOnClickListener(new RedoClickListener(MainActivity.this));
        saveBtn.setOnClickListener(new SaveClickListener(MainActivity.this));
        eraseBtn.setOnClickListener(new ActionClickListener(MainActivity.this));
        restoreBtn.setOnClickListener(new ShowDrawClickListener(MainActivity.this));
        zoomBtn.setOnClickListener(new PanModeClickListener(MainActivity.this));
        exitEditBtn.setOnClickListener(new BackPressListener(MainActivity.this));
        // execute runs onPreExecute on this thread at once, so the dialog appears during onCreate;
        // the result arrives later on the main thread.
        new LoadImageTask().execute();
        moveBrushCursor(screenSize.x / 2, screenSize.y / 2);

        drawingImageView.setOnTouchListener(new ImageTouchListener());
        blurImageView.setOnTouchListener(new ImageTouchListener());

        // Bar progress 0 to 150 maps to brushSize 20 to 170; the initial size of 70 gives progress
        // 50.
        widthSeekBar.setMax(150f);
        widthSeekBar.setProgress((int) (brushSize - 20.0f));
        widthSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                float newBrushSize = 20.0f + seekParams.progress;
                brushSize = newBrushSize;
                brushView.circleRadius = newBrushSize / 2.0f;
                brushView.invalidate();
                drawingImageView.setRadius(brushSize);
            }
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) { }
        });

        // Bar range 0 to 350, starting at offsetY 250.
        offsetSeekBar.setMax(350.0F);
        offsetSeekBar.setProgress(offsetY);
        offsetSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                offsetY = seekParams.progress;
                float newOffsetY = offsetY;
                // The cursor moves by the same amount as the offset: going from 250 to 300 moves
                // centerY down 50.
                float yDiff = newOffsetY - brushView.offsetY;
                brushView.centerY += yDiff;
                brushView.offsetY = newOffsetY;
                brushView.invalidate();
                drawingImageView.setOffset(offsetY);
            }
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) { }
        });
    }

    @Override
    public void onDestroy() {
        // Recycles the bitmaps once the load and post-process tasks, which run one after another
        // on the serial executor, are done with them. Those tasks check isDestroyed before
        // touching the UI.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (baseBitmap != null) {
                    baseBitmap.recycle();
                    baseBitmap = null;
                }
                if (scaledBitmap != null) {
                    scaledBitmap.recycle();
                    scaledBitmap = null;
                }
                if (blurredBitmap != null) {
                    blurredBitmap.recycle();
                    blurredBitmap = null;
                }
                if (workBitmap != null) {
                    workBitmap.recycle();
                    workBitmap = null;
                }
                if (maskBitmap != null) {
                    maskBitmap.recycle();
                    maskBitmap = null;
                }
            }
        });
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Moves the finished stroke into history. When history already holds maxHistory strokes, the
     * oldest is drawn permanently into baseBitmap and removed from all four lists. So with 10
     * stored, one more bakes the first and leaves 10. Modes map 1 to 1, 2 to 2, 3 and 4 to 6, and
     * 7 to 7.
     */
    public final void commitStroke() {
        int strokeWidth;
        int modeType;
        Paint strokePaint;
        if (paths.size() >= maxHistory) {
            // bake the oldest stroke into the base bitmap before dropping it
            Canvas baseCanvas = new Canvas(baseBitmap);
            // Runs once, for index 0, the oldest stroke, with the same drawing rules redrawPaths
            // uses, so baking it gives the same picture as replaying it.
            for (int i = 0; i < 1; i++) {
                strokeWidth = strokeWidths.get(i);
                modeType = strokeModes.get(i);
                strokePaint = new Paint();
                if (modeType == 1) { // ERASE
                    strokePaint.setColor(Color.TRANSPARENT);
                    strokePaint.setStyle(Paint.Style.STROKE);
                    strokePaint.setAntiAlias(true);
                    strokePaint.setStrokeJoin(Paint.Join.ROUND);
                    strokePaint.setStrokeCap(Paint.Cap.ROUND);
                    strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    strokePaint.setStrokeWidth(strokeWidth);
                    baseCanvas.drawPath(paths.get(i), strokePaint);
                } else if (modeType == 2) { // RESTORE
                    strokePaint.setStrokeWidth(strokeWidth);
                    strokePaint.setStyle(Paint.Style.STROKE);
                    strokePaint.setAntiAlias(true);
                    strokePaint.setStrokeJoin(Paint.Join.ROUND);
                    strokePaint.setStrokeCap(Paint.Cap.ROUND);
                    BitmapShader shader = new BitmapShader(blurredBitmap,
                            Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    strokePaint.setColor(Color.WHITE);
                    strokePaint.setShader(shader);
                    baseCanvas.drawPath(paths.get(i), strokePaint);
                } else if (modeType == 7) { // REFINE
                    Bitmap bmToKeep = baseBitmap.copy(baseBitmap.getConfig(), true);
                    Canvas keepCanvas = new Canvas(bmToKeep);
                    keepCanvas.drawBitmap(baseBitmap, 0, 0, null);
                    // A fresh canvas on baseBitmap, which the copy below is drawn back into
                    // through SRC_IN.
                    baseCanvas = new Canvas(baseBitmap);
                    baseCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    Paint refinePaint = new Paint();
                    refinePaint.setAntiAlias(true);
                    baseCanvas.drawPath(paths.get(i), refinePaint);
                    refinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    baseCanvas.drawBitmap(bmToKeep, 0, 0, refinePaint);
                } else if (modeType == 6) { // COLOR ERASE
                    Vector<Point> points = pointHistory.get(i);
                    for (int j = 0; j < points.size(); j++) {
                        Point pt = points.get(j);
                        baseBitmap.setPixel(pt.x, pt.y, Color.TRANSPARENT);
                    }
                }
            }
            pointHistory.remove(0);
            paths.remove(0);
            strokeModes.remove(0);
            strokeWidths.remove(0);
        }
        if (editMode == 1) { // ERASE
            strokeModes.add(1);
        } else if (editMode == 2) { // RESTORE
            strokeModes.add(2);
        } else if (editMode == 4 || editMode == 3) { // COLOR ERASE
            strokeModes.add(6);
        } else if (editMode == 7) { // REFINE
            strokeModes.add(7);
        }
        // The width is stored for every stroke; colour-erase entries ignore it on replay.
        strokeWidths.add(strokeSize);
        // The path and point list are handed over and replaced, so later touches cannot change a
        // stored entry.
        paths.add(currentPath);
        currentPath = new Path();
        pointHistory.add(currentPoints);
        currentPoints = new Vector<Point>();
        // A new stroke enables undo and leaves redo disabled; its redo lists were already emptied
        // when the stroke began.
        if (paths.size() > 0) {
            undoBtn.setEnabled(true);
            redoBtn.setEnabled(false);
        }
    }
}
