/*
 * Runs the background-editing screen: a background bitmap (a bundled asset, a gallery or camera
 * pick, or a random palette colour on failure) fills canvasLayout, and cutout images, emoji
 * stickers and text views are stacked as children of overlayLayout. Three tabs switch the bottom
 * panel between the cutout, background and sticker lists. StickerTouchListener callbacks select a
 * child, bring it to the front and show the delete, flip and duplicate tools plus three filter
 * sliders for image layers. Startup work is posted through StartupRunnable and
 * RandomBackgroundLoader. Saving runs CropLayoutTask on a worker thread, gated by canSave, which
 * otherwise opens the unlock dialog.
 */
package com.zenlavo.auto.removebg.edit;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.edit.FilterFactory;
import app.edit.gpu.filter.core.ColorFilter;
import app.edit.gpu.filter.core.TaskRunner;
import app.edit.handler.AddImageOnDismissListener;
import app.edit.handler.CancelDialogListener;
import app.edit.handler.CloseActivityListener;
import app.edit.handler.CropLayoutTask;
import app.edit.handler.FilterImageView;
import app.edit.handler.LoadImageTask;
import app.edit.handler.OverlayView;
import app.edit.handler.SaveImageOnDismissListener;
import app.edit.handler.StickerView;
import app.edit.handler.TextDoubleTapListener;
import app.edit.handler.TextInfo;
import app.background.adapters.AssetGridAdapter;
import app.background.adapters.EffectAdapter;
import app.background.adapters.ImageAdapter;
import app.edit.handler.touch.StickerTouchListener;
import app.background.changer.core.util.BitmapLoader;
import app.background.changer.core.util.MediaPickerHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AddBackgroundActivity extends AppCompatActivity implements View.OnClickListener, StickerTouchListener.Callback, SeekBar.OnSeekBarChangeListener, OverlayView.OverlayListener {
    /**
     * Static, so it is not tied to one activity instance; onDestroy recycles it and sets it back
     * to null.
     */
    public static Bitmap sharedBitmap;
    public ImageView flipButton;
    public ImageButton upDownButton;
    public SeekBar coSeekBar;
    public ImageAdapter cutoutAdapter;
    public RecyclerView cutoutRecycler;
    public AssetGridAdapter defaultFacesAdapter;
    public RecyclerView defaultFacesRecycler;
    public String pendingPath;
    /**
     * The view that last received a touch down. onTouchDown compares against it so borders are
     * cleared only when a different view is touched; onTouchCallback and the background touch
     * listener reset it to null.
     */
    public View touchedView;
    public GestureDetector gestureDetector;
    /**
     * Display height minus 105 dp, worked out in onCreate; together with screenWidth it is the box
     * every loaded background is scaled to fit.
     */
    public int canvasHeight;
    public ImageView imageView;
    /**
     * The image layer whose tools and sliders are showing. It is only assigned from the duplicate
     * action and the non-sticker branch of onTouchCallback, which already cast it to
     * FilterImageView, so the later casts depend on that.
     */
    public View selectedView;
    public Bitmap tempBitmap;
    public LinearLayout logoLayout;
    public ProgressDialog progressDialog;
    public RelativeLayout canvasLayout;
    public RelativeLayout mainLayout;
    public RelativeLayout resourcesContainer;
    public SeekBar saturationSeekBar;
    public LinearLayout seekBarLayout;
    public SharedPreferences prefs;
    public EffectAdapter stickerAdapter;
    public RecyclerView stickerRecycler;
    public TextView noImageText;
    public RelativeLayout overlayLayout;
    /**
     * Full display width in pixels; the maximum background width and also the width given to the
     * unlock dialog.
     */
    public int screenWidth;
    // Animations
    public Animation zoomInAnim;
    public Animation zoomOutAnim;
    public Animation slideDownAnim;
    public Animation slideUpAnim;
    /**
     * The background bitmap shown in imageView; each import replaces it and onDestroy recycles it.
     */
    public Bitmap currentBitmap;
    public SeekBar brightnessSeekBar;
    public ImageButton deleteButton;
    public ImageView duplicateButton;
    /**
     * Request code for TextActivity; onActivityResult matches it both on RESULT_OK and on other
     * result codes.
     */
    public int textRequestCode = 234;
    /**
     * 0 is cutouts, 1 backgrounds, 2 stickers. onClick uses it together with the panel's
     * visibility to ignore a tap on the tab that is already open.
     */
    public int currentTab = 0;
    /**
     * Only written when the fallback path in loadAssetBackground paints a random palette colour.
     */
    public int backgroundColor = Color.WHITE;
    /**
     * Filled in onCreate with the three *_lay views in cutout, background, sticker order;
     * highlightTab walks this array.
     */
    public View[] tabViews = new View[3];
    /**
     * Set back to null before each save starts and recycled in onDestroy.
     */
    public Bitmap cutoutBitmap = null;
    /**
     * When true, the next text result updates the last child of overlayLayout instead of adding a
     * new text view; both branches of the text request reset it to false.
     */
    public boolean editingText = false;
    public List<String> backgroundNames = FilterFactory.getBackgroundNames();
    /**
     * Gate for the save button. The fallback path, every successful import and the unlock dialog's
     * Yes set it true; only the dialog's No sets it false.
     */
    public boolean canSave = true;
    /**
     * Starts true. It is consulted by loadAssetBackground when allowSave is false and handed to
     * the background adapter. The unlock dialog's Yes sets it and stores it under isUnlocked.
     */
    public boolean unlocked = true;
    /**
     * Fallback colours for loadAssetBackground's failure path, which indexes entries 1 to 29.
     */
    public String[] colorPalette = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000", "#ffee90", "#ffd700", "#daa520", "#b8860b", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371", "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"};
    /**
     * Asset-relative sticker image paths, filled by the constructor and handed to the sticker
     * adapter in onCreate.
     */
    public final List<String> stickerPaths = new ArrayList<>();
    /** Set when a background asset tile was applied. */
    public boolean assetBackgroundSelected = false;

    /** The listeners handed to the adapters; each holds this activity for their click code. */
    public static class AssetListener implements AssetGridAdapter.AssetClickListener {
        public final AddBackgroundActivity activity;

        public AssetListener(AddBackgroundActivity activity) {
            this.activity = activity;
        }
    }

    public static class StickerListener implements EffectAdapter.EffectClickListener {
        public final AddBackgroundActivity activity;

        public StickerListener(AddBackgroundActivity activity) {
            this.activity = activity;
        }
    }

    public static class ImageListener implements ImageAdapter.ImageClickListener {
        public final AddBackgroundActivity activity;

        public ImageListener(AddBackgroundActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Field initialisers run before this body, so stickerPaths already exists. It is filled here,
     * before onCreate builds the sticker adapter from it.
     */
    public AddBackgroundActivity() {
        List<String> paths = this.stickerPaths;
        paths.add("sticker/emoji/001.webp");
        paths.add("sticker/emoji/002.webp");
        paths.add("sticker/emoji/003.webp");
        paths.add("sticker/emoji/004.webp");
        paths.add("sticker/emoji/005.webp");
        Collections.addAll(paths, "sticker/emoji/006.webp", "sticker/emoji/007.webp", "sticker/emoji/008.webp", "sticker/emoji/009.webp");
        Collections.addAll(paths, "sticker/emoji/010.webp", "sticker/emoji/011.webp", "sticker/emoji/012.webp", "sticker/emoji/013.webp");
        Collections.addAll(paths, "sticker/emoji/014.webp", "sticker/emoji/015.webp", "sticker/emoji/016.webp", "sticker/emoji/017.webp");
        Collections.addAll(paths, "sticker/emoji/018.webp", "sticker/emoji/019.webp", "sticker/emoji/020.webp", "sticker/emoji/021.webp");
        Collections.addAll(paths, "sticker/emoji/022.webp", "sticker/emoji/023.webp", "sticker/emoji/024.webp", "sticker/emoji/025.webp");
        Collections.addAll(paths, "sticker/emoji/026.webp", "sticker/emoji/027.webp", "sticker/emoji/028.webp", "sticker/emoji/029.webp");
        Collections.addAll(paths, "sticker/emoji/030.webp", "sticker/emoji/031.webp", "sticker/emoji/032.webp", "sticker/emoji/033.webp");
        Collections.addAll(paths, "sticker/emoji/034.webp", "sticker/emoji/035.webp", "sticker/emoji/036.webp", "sticker/emoji/037.webp");
        Collections.addAll(paths, "sticker/emoji/038.webp", "sticker/emoji/039.webp", "sticker/emoji/040.webp", "sticker/emoji/041.webp");
        Collections.addAll(paths, "sticker/emoji/042.webp", "sticker/emoji/043.webp", "sticker/emoji/044.webp", "sticker/emoji/045.webp");
        Collections.addAll(paths, "sticker/emoji/046.webp", "sticker/emoji/047.webp", "sticker/emoji/048.webp", "sticker/emoji/049.webp");
        Collections.addAll(paths, "sticker/emoji/050.webp", "sticker/emoji/051.webp", "sticker/emoji/052.webp", "sticker/emoji/053.webp");
        Collections.addAll(paths, "sticker/emoji/054.webp", "sticker/emoji/055.webp", "sticker/emoji/056.webp", "sticker/emoji/057.webp");
        Collections.addAll(paths, "sticker/emoji/058.webp", "sticker/emoji/058.webp", "sticker/emoji/060.webp", "sticker/emoji/063.webp");
        Collections.addAll(paths, "sticker/emoji/077.webp", "sticker/emoji/084.webp", "sticker/emoji/085.webp", "sticker/emoji/105.webp");
        Collections.addAll(paths, "sticker/emoji/111.webp", "sticker/emoji/112.webp", "sticker/emoji/114.webp", "sticker/emoji/120.webp");
        Collections.addAll(paths, "sticker/emoji/131.webp", "sticker/emoji/134.webp", "sticker/emoji/135.webp", "sticker/emoji/136.webp");
        Collections.addAll(paths, "sticker/emoji/157.webp", "sticker/emoji/168.webp", "sticker/emoji/169.webp", "sticker/emoji/170.webp");
        Collections.addAll(paths, "sticker/emoji/171.webp", "sticker/emoji/172.webp", "sticker/emoji/174.webp", "sticker/emoji/175.webp");
        Collections.addAll(paths, "sticker/emoji/177.webp", "sticker/emoji/179.webp", "sticker/emoji/182.webp", "sticker/emoji/183.webp");
        paths.add("sticker/emoji/184.webp");
        paths.add("sticker/emoji/188.webp");
        paths.add("sticker/emoji/190.webp");
    }

    /**
     * Shows a modal, non-cancelable progress dialog and runs LoadImageTask on a new thread. The
     * dialog's dismiss listener finishes the import on the UI thread.
     */
    public static void loadImageFromUri(AddBackgroundActivity activity, Uri uri) {
        ProgressDialog progressDialog = ProgressDialog.show(activity, "", activity.getString(net.branobex.bgchanger.R.string.importing_image), true);
        progressDialog.setCancelable(false);
        // The task and the dismiss listener both receive this same one-element array, a shared
        // slot for the loaded bitmap.
        Bitmap[] result = {null};
        new Thread(new LoadImageTask(activity, result, uri, progressDialog)).start();
        progressDialog.setOnDismissListener(new AddImageOnDismissListener(activity, result));
    }

    /**
     * When allowSave is true saving is always allowed; otherwise it is allowed only if unlocked,
     * else the unlock dialog opens.
     */
    public static void loadAssetBackground(AddBackgroundActivity activity, String assetPath, boolean allowSave) {
        try {
            // The asset is decoded in full, its stream is closed, and the bitmap is then scaled to
            // fit screenWidth by canvasHeight.
            InputStream in = activity.getAssets().open(assetPath);
            activity.currentBitmap = BitmapFactory.decodeStream(in);
            in.close();
            activity.currentBitmap = BitmapLoader.scaleBitmap(activity.currentBitmap, activity.screenWidth, activity.canvasHeight);
            // The canvas and the save flag are only touched when a bitmap came back; on null
            // nothing on screen changes.
            if (activity.currentBitmap != null) {
                activity.imageView.setImageBitmap(activity.currentBitmap);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(activity.currentBitmap.getWidth(), activity.currentBitmap.getHeight());
                // The canvas, sized to the bitmap, is centred.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                activity.canvasLayout.setLayoutParams(params);
                // Transparent, so the background colour a fallback may have painted earlier no
                // longer shows around the bitmap.
                activity.canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                if (allowSave) {
                    activity.canSave = true;
                } else if (activity.unlocked) {
                    activity.canSave = true;
                } else {
                    activity.showUnlockDialog();
                }
            }
        } catch (NullPointerException | OutOfMemoryError | IOException e) {
            e.printStackTrace();
            // Math.random() * 29 + 1 lies in [1, 30), and the cast truncates it, so the index is 1
            // to 29; for example 0.5 gives 15.5, which becomes 15.
            int color = Color.parseColor(activity.colorPalette[(int) ((Math.random() * 29.0d) + 1.0d)]);
            activity.canvasLayout.setBackgroundColor(color);
            activity.backgroundColor = color;
            // With no bitmap to size against, the canvas fills its parent.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            activity.canvasLayout.setLayoutParams(params);
            activity.imageView.setImageBitmap(null);
            // The colour fallback allows saving whatever allowSave and unlocked are.
            activity.canSave = true;
        }
    }

    /**
     * Slides the list panel and the arrow button down, hides the panel once the animation ends,
     * and turns the arrow to 180 degrees.
     */
    public final void slideOutPanel() {
        // slideDownAnim is one shared instance, and hideSeekBarPanel also sets its listener, so
        // whichever listener was set last is the one that runs at animation end.
        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                AddBackgroundActivity.this.resourcesContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        resourcesContainer.startAnimation(slideDownAnim);
        upDownButton.startAnimation(slideDownAnim);
        // Rotation targets are absolute: 180 here and -360 in slideInPanel, which looks the same
        // as 0, so the arrow flips between the two orientations.
        upDownButton.animate().setDuration(500L).rotation(180.0f).start();
    }

    public final void hideSeekBarPanel() {
        // Only acts while the slider panel is visible, so repeated calls do not replay the
        // slide-down animation.
        if (seekBarLayout.getVisibility() == View.VISIBLE) {
            seekBarLayout.startAnimation(slideDownAnim);
            slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    AddBackgroundActivity.this.seekBarLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        }
    }

    /**
     * Hides the selection border on every StickerView and OverlayView child of overlayLayout;
     * other children are left as they are.
     */
    public void clearSelectionBorders() {
        int childCount = overlayLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = overlayLayout.getChildAt(i);
            if (childAt instanceof StickerView) {
                ((StickerView) childAt).setBorderVisibility(false);
            }
            if (childAt instanceof OverlayView) {
                ((OverlayView) childAt).setBorderVisibility(false);
            }
        }
    }

    /**
     * tabId is matched against view ids, so callers pass the *_lay id stored in tabViews, not the
     * button id.
     */
    public final void highlightTab(int tabId) {
        // Marks exactly one tab. For example, highlightTab(btn_bg_lay) gives index 1 crop_buttons1
        // and indexes 0 and 2 crop_buttons; an id that matches none resets all three.
        int index = 0;
        while (true) {
            View[] views = this.tabViews;
            if (index >= views.length) {
                return;
            }
            if (views[index].getId() == tabId) {
                this.tabViews[index].setBackgroundResource(net.branobex.bgchanger.R.drawable.crop_buttons1);
            } else {
                this.tabViews[index].setBackgroundResource(net.branobex.bgchanger.R.drawable.crop_buttons);
            }
            index++;
        }
    }

    public final void slideInPanel() {
        // The panel is made visible first so that the slide-up animation is seen.
        resourcesContainer.setVisibility(View.VISIBLE);
        resourcesContainer.startAnimation(slideUpAnim);
        upDownButton.startAnimation(slideUpAnim);
        upDownButton.animate().setDuration(500L).rotation(-360.0f).start();
    }

    /** A picked sticker closes the list panel so the sticker shows on the canvas. */
    public void onStickerAdded() {
        if (resourcesContainer.getVisibility() == View.VISIBLE) {
            slideOutPanel();
        }
    }

    /**
     * Builds a full-width, untitled dialog with No and Yes buttons from custom_dialog.
     */
    public final void showUnlockDialog() {
        Dialog dialog = new Dialog(this);
        // The feature has to be requested before setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(net.branobex.bgchanger.R.layout.custom_dialog);
        dialog.setCancelable(true);
        ((Button) dialog.findViewById(net.branobex.bgchanger.R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No closes the dialog and blocks saving, so the next save tap shows this dialog
                // again.
                dialog.dismiss();
                AddBackgroundActivity.this.canSave = false;
            }
        });
        ((Button) dialog.findViewById(net.branobex.bgchanger.R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes opens the store details page for this app's package name through an
                // ACTION_VIEW intent, then unlocks and saves the flag.
                String url = new StringBuilder("https://play.google.com/store/apps/details?id=").append(AddBackgroundActivity.this.getPackageName()).toString();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                AddBackgroundActivity.this.startActivity(intent);
                dialog.cancel();
                AddBackgroundActivity.this.canSave = true;
                AddBackgroundActivity.this.unlocked = true;
                SharedPreferences.Editor editor = AddBackgroundActivity.this.prefs.edit();
                editor.putBoolean("isUnlocked", AddBackgroundActivity.this.unlocked);
                // commit writes the preference synchronously on the UI thread before the adapter
                // is refreshed.
                editor.commit();
                // The background adapter is told to hide its overlay and rebinds every item so the
                // change shows at once.
                AddBackgroundActivity.this.defaultFacesAdapter.hideOverlay = true;
                AddBackgroundActivity.this.defaultFacesAdapter.notifyDataSetChanged();
            }
        });
        // The width is set on the window attributes before show so the first layout already uses
        // it.
        dialog.getWindow().getAttributes().width = this.screenWidth;
        dialog.getWindow().getAttributes().windowAnimations = net.branobex.bgchanger.R.style.DialogAnimation_;
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a result other than RESULT_OK only the text request does cleanup.
        if (resultCode == RESULT_OK) {
            // Gallery result: the bitmap is loaded with its larger side capped at the larger of
            // screenWidth and canvasHeight, and a null result is turned into an exception so one
            // catch handles both failures.
            if (requestCode == MediaPickerHelper.REQUEST_GALLERY) {
                if (data != null) {
                    try {
                        this.currentBitmap = BitmapLoader.loadBitmapFromUri(data.getData(), this, this.screenWidth > this.canvasHeight ? this.screenWidth : this.canvasHeight);
                        if (this.currentBitmap == null) {
                            throw new Exception();
                        }
                        // Scales when either side exceeds the canvas box or both sides are
                        // smaller. With a 1080 by 1685 box: 1200 by 800 is scaled (too wide), 800
                        // by 600 is scaled (both smaller), and 1080 by 800 is kept as loaded
                        // because its width is not smaller.
                        if (this.currentBitmap.getWidth() > this.screenWidth || this.currentBitmap.getHeight() > this.canvasHeight || (this.currentBitmap.getWidth() < this.screenWidth && this.currentBitmap.getHeight() < this.canvasHeight)) {
                            this.currentBitmap = BitmapLoader.scaleBitmap(this.currentBitmap, this.screenWidth, this.canvasHeight);
                        }
                        this.imageView.setImageBitmap(this.currentBitmap);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.currentBitmap.getWidth(), this.currentBitmap.getHeight());
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        this.canvasLayout.setLayoutParams(params);
                        this.canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                        this.canSave = true;
                    } catch (Error | Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, getResources().getString(net.branobex.bgchanger.R.string.import_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A gallery result with no intent is reported as an import error.
                    Toast.makeText(this, getResources().getString(net.branobex.bgchanger.R.string.import_error), Toast.LENGTH_SHORT).show();
                }
            }
            if (requestCode == MediaPickerHelper.REQUEST_CAMERA) {
                try {
                    // The camera request reads its image from the path MediaPickerHelper stored,
                    // not from the result intent.
                    this.currentBitmap = BitmapLoader.loadBitmapFromPath(MediaPickerHelper.getInstance().path, this.screenWidth > this.canvasHeight ? this.screenWidth : this.canvasHeight, 0);
                    if (this.currentBitmap == null) {
                        throw new Exception();
                    }
                    if (this.currentBitmap.getWidth() > this.screenWidth || this.currentBitmap.getHeight() > this.canvasHeight || (this.currentBitmap.getWidth() < this.screenWidth && this.currentBitmap.getHeight() < this.canvasHeight)) {
                        this.currentBitmap = BitmapLoader.scaleBitmap(this.currentBitmap, this.screenWidth, this.canvasHeight);
                    }
                    this.imageView.setImageBitmap(this.currentBitmap);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.currentBitmap.getWidth(), this.currentBitmap.getHeight());
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    this.canvasLayout.setLayoutParams(params);
                    this.canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                    this.canvasLayout.invalidate();
                    this.canSave = true;
                } catch (Error | Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, getResources().getString(net.branobex.bgchanger.R.string.import_error), Toast.LENGTH_SHORT).show();
                }
            }
            // Handled the same way as the gallery result, plus an invalidate of the canvas.
            if (requestCode == 9082) {
                if (data != null) {
                    try {
                        this.currentBitmap = BitmapLoader.loadBitmapFromUri(data.getData(), this, this.screenWidth > this.canvasHeight ? this.screenWidth : this.canvasHeight);
                        if (this.currentBitmap == null) {
                            throw new Exception();
                        }
                        if (this.currentBitmap.getWidth() > this.screenWidth || this.currentBitmap.getHeight() > this.canvasHeight || (this.currentBitmap.getWidth() < this.screenWidth && this.currentBitmap.getHeight() < this.canvasHeight)) {
                            this.currentBitmap = BitmapLoader.scaleBitmap(this.currentBitmap, this.screenWidth, this.canvasHeight);
                        }
                        this.imageView.setImageBitmap(this.currentBitmap);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.currentBitmap.getWidth(), this.currentBitmap.getHeight());
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        this.canvasLayout.setLayoutParams(params);
                        this.canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                        this.canvasLayout.invalidate();
                        this.canSave = true;
                    } catch (Error | Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, getResources().getString(net.branobex.bgchanger.R.string.import_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(net.branobex.bgchanger.R.string.import_error), Toast.LENGTH_SHORT).show();
                }
            }
            // Rebuilds a TextInfo from the extras TextActivity returned; every key has its own
            // default for when it is missing.
            if (requestCode == this.textRequestCode) {
                Bundle extras = data.getExtras();
                TextInfo textInfo = new TextInfo();
                textInfo.x = extras.getInt("X", 0);
                textInfo.y = extras.getInt("Y", 0);
                textInfo.width = extras.getInt("wi", BitmapLoader.dpToPx(this, 200));
                textInfo.height = extras.getInt("he", BitmapLoader.dpToPx(this, 200));
                textInfo.text = extras.getString("text", "");
                textInfo.fontName = extras.getString("fontName", "");
                textInfo.textColor = extras.getInt("tColor", Color.parseColor("#4149b6"));
                textInfo.textAlpha = extras.getInt("tAlpha", 100);
                textInfo.shadowColor = extras.getInt("shadowColor", Color.parseColor("#7641b6"));
                textInfo.shadowProgress = extras.getInt("shadowProg", 5);
                textInfo.bgColor = extras.getInt("bgColor", 0);
                textInfo.bgDrawable = extras.getString("bgDrawable", "");
                textInfo.bgAlpha = extras.getInt("bgAlpha", 255);
                textInfo.rotation = extras.getFloat("rotation", 0.0f);
                // The text view being edited is taken to be the last child, which is where
                // onTouchCallback's bringToFront puts the most recently touched view.
                if (this.editingText) {
                    ((StickerView) this.overlayLayout.getChildAt(this.overlayLayout.getChildCount() - 1)).setTextInfo(textInfo);
                    this.editingText = false;
                } else {
                    // The new StickerView is added to overlayLayout before its text is set. Its
                    // touch listener allows dragging and shares the activity's gestureDetector.
                    StickerView stickerView = new StickerView(this);
                    this.overlayLayout.addView(stickerView);
                    stickerView.setTextInfo(textInfo);
                    StickerTouchListener touchListener = new StickerTouchListener();
                    touchListener.dragEnabled = true;
                    touchListener.callback = this;
                    touchListener.gestureDetector = this.gestureDetector;
                    stickerView.setOnTouchListener(touchListener);
                }
            }
        } else if (requestCode == this.textRequestCode) {
            // A cancelled edit clears the flag so the next text result adds a new view.
            this.editingText = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(net.branobex.bgchanger.R.string.warning));
        builder.setMessage(getString(net.branobex.bgchanger.R.string.warning_message));
        CancelDialogListener cancelListener = new CancelDialogListener(this);
        builder.setNegativeButton(getString(net.branobex.bgchanger.R.string.no), cancelListener);
        CloseActivityListener closeListener = new CloseActivityListener(this);
        builder.setPositiveButton(getString(net.branobex.bgchanger.R.string.yes), closeListener);
        Dialog dialog = builder.create();
        // Skips showing a window for an activity that is already finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab answers to three ids, the button and its two surrounding layouts, so a tap
        // anywhere on the tab works.
        switch (view.getId()) {
            case net.branobex.bgchanger.R.id.btn_cutout:
            case net.branobex.bgchanger.R.id.btn_cutout_lay:
            case net.branobex.bgchanger.R.id.btn_cutout_rel:
                // A tap only acts when the panel is hidden or another tab is open; tapping the
                // open tab does nothing.
                if (resourcesContainer.getVisibility() == View.GONE || currentTab != 0) {
                    currentTab = 0;
                    highlightTab(net.branobex.bgchanger.R.id.btn_cutout_lay);
                    cutoutRecycler.setVisibility(View.VISIBLE);
                    defaultFacesRecycler.setVisibility(View.GONE);
                    stickerRecycler.setVisibility(View.GONE);
                    // The hint text shows when no cutouts were found in onCreate.
                    if (cutoutAdapter.getItemCount() == 0) {
                        noImageText.setVisibility(View.VISIBLE);
                    } else {
                        noImageText.setVisibility(View.GONE);
                    }
                    hideSeekBarPanel();
                    slideInPanel();
                    return;
                }
                return;
            case net.branobex.bgchanger.R.id.btn_bg:
            case net.branobex.bgchanger.R.id.btn_bg_lay:
            case net.branobex.bgchanger.R.id.btn_bg_rel:
                if (resourcesContainer.getVisibility() == View.GONE || currentTab != 1) {
                    currentTab = 1;
                    highlightTab(net.branobex.bgchanger.R.id.btn_bg_lay);
                    cutoutRecycler.setVisibility(View.GONE);
                    defaultFacesRecycler.setVisibility(View.VISIBLE);
                    stickerRecycler.setVisibility(View.GONE);
                    noImageText.setVisibility(View.GONE);
                    hideSeekBarPanel();
                    slideInPanel();
                    return;
                }
                return;
            case net.branobex.bgchanger.R.id.btn_delete:
                deleteButton.setVisibility(View.GONE);
                flipButton.setVisibility(View.GONE);
                duplicateButton.setVisibility(View.GONE);
                hideSeekBarPanel();
                // The last child is removed because onTouchCallback brings the touched view to the
                // front, making it the last child.
                final View lastChild = overlayLayout.getChildAt(overlayLayout.getChildCount() - 1);
                lastChild.startAnimation(zoomInAnim);
                // Removal waits for the zoom animation's end so the animation can play on the view
                // first.
                zoomInAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        AddBackgroundActivity.this.overlayLayout.removeView(lastChild);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                return;
            case net.branobex.bgchanger.R.id.btn_duplicate:
                // The copy takes the selected view's layout, pivot, scale, rotation and
                // translation, so it appears exactly on top of the original.
                if (selectedView != null) {
                    FilterImageView filterImageView = new FilterImageView(this);
                    filterImageView.setLayoutParams((RelativeLayout.LayoutParams) this.selectedView.getLayoutParams());
                    filterImageView.setOrgBit(((FilterImageView) this.selectedView).getOrgBit());
                    filterImageView.setPivotX(this.selectedView.getPivotX());
                    filterImageView.setPivotY(this.selectedView.getPivotY());
                    filterImageView.setScaleX(this.selectedView.getScaleX());
                    filterImageView.setScaleY(this.selectedView.getScaleY());
                    filterImageView.setRotation(this.selectedView.getRotation());
                    filterImageView.setRotationY(this.selectedView.getRotationY());
                    filterImageView.setTranslationX(this.selectedView.getTranslationX());
                    filterImageView.setTranslationY(this.selectedView.getTranslationY());
                    StickerTouchListener touchListener = new StickerTouchListener();
                    touchListener.dragEnabled = true;
                    // Unlike text views, copies can also be scaled, down to a tenth of their size.
                    touchListener.minScale = 0.1f;
                    touchListener.callback = this;
                    touchListener.scaleEnabled = true;
                    filterImageView.setOnTouchListener(touchListener);
                    overlayLayout.addView(filterImageView);
                    filterImageView.startAnimation(zoomOutAnim);
                    // The copy takes the current slider values and applies them, then becomes the
                    // selection so the sliders now edit the copy.
                    filterImageView.setCoSeekVal(coSeekBar.getProgress());
                    filterImageView.setBrSeekVal(brightnessSeekBar.getProgress());
                    filterImageView.setSaSeekVal(saturationSeekBar.getProgress());
                    filterImageView.applyFilters();
                    selectedView = filterImageView;
                    return;
                }
                return;
            case net.branobex.bgchanger.R.id.btn_flip:
                if (this.selectedView instanceof FilterImageView) {
                    FilterImageView selected = (FilterImageView) this.selectedView;
                    Matrix matrix = new Matrix();
                    // A scale of -1 on x mirrors the bitmap left to right; the new bitmap replaces
                    // originalBitmap, so each tap flips it back and forth.
                    matrix.postScale(-1.0f, 1.0f);
                    Bitmap bitmap = selected.originalBitmap;
                    selected.originalBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    selected.setImageBitmap(selected.originalBitmap);
                    // Reapplying keeps the slider adjustments on the mirrored image.
                    selected.applyFilters();
                    return;
                }
                return;
            case net.branobex.bgchanger.R.id.btn_sticker:
            case net.branobex.bgchanger.R.id.btn_sticker_lay:
            case net.branobex.bgchanger.R.id.btn_sticker_rel:
                if (resourcesContainer.getVisibility() == View.GONE || currentTab != 2) {
                    currentTab = 2;
                    highlightTab(net.branobex.bgchanger.R.id.btn_sticker_lay);
                    cutoutRecycler.setVisibility(View.GONE);
                    defaultFacesRecycler.setVisibility(View.GONE);
                    stickerRecycler.setVisibility(View.VISIBLE);
                    noImageText.setVisibility(View.GONE);
                    hideSeekBarPanel();
                    slideInPanel();
                    return;
                }
                return;
            case net.branobex.bgchanger.R.id.btn_text:
            case net.branobex.bgchanger.R.id.btn_text_lay:
            case net.branobex.bgchanger.R.id.btn_text_rel:
                // The tools, sliders and borders are hidden before TextActivity opens, with a
                // fresh default text passed in as extras.
                deleteButton.setVisibility(View.GONE);
                flipButton.setVisibility(View.GONE);
                duplicateButton.setVisibility(View.GONE);
                seekBarLayout.setVisibility(View.GONE);
                clearSelectionBorders();
                Intent intent = new Intent(this, TextActivity.class);
                Bundle bundle = new Bundle();
                // Centres a 200 dp box on overlayLayout. For example, with a width of 1080 px at
                // density 3, X is 540 - 300 = 240.
                bundle.putInt("X", (overlayLayout.getWidth() / 2) - BitmapLoader.dpToPx(this, 100));
                bundle.putInt("Y", (overlayLayout.getHeight() / 2) - BitmapLoader.dpToPx(this, 100));
                bundle.putInt("wi", BitmapLoader.dpToPx(this, 200));
                bundle.putInt("he", BitmapLoader.dpToPx(this, 200));
                bundle.putString("text", "");
                bundle.putString("fontName", "");
                bundle.putInt("tColor", Color.WHITE);
                bundle.putInt("tAlpha", 100);
                bundle.putInt("shadowColor", Color.parseColor("#000000"));
                bundle.putInt("shadowProg", 5);
                bundle.putString("bgDrawable", "");
                bundle.putInt("bgColor", 0);
                bundle.putInt("bgAlpha", 255);
                bundle.putFloat("rotation", 0.0f);
                intent.putExtras(bundle);
                startActivityForResult(intent, this.textRequestCode);
                return;
            case net.branobex.bgchanger.R.id.btn_up_down:
                // Toggles the list panel; opening it also hides the slider panel.
                if (resourcesContainer.getVisibility() == View.VISIBLE) {
                    slideOutPanel();
                    return;
                }
                slideInPanel();
                hideSeekBarPanel();
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(net.branobex.bgchanger.R.layout.activity_add_background);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The unlock flag is stored in this file.
        this.prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        this.slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), net.branobex.bgchanger.R.anim.slide_up1);
        this.slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), net.branobex.bgchanger.R.anim.slide_down1);
        this.zoomOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), net.branobex.bgchanger.R.anim.scale_zoom_out);
        this.zoomInAnim = AnimationUtils.loadAnimation(getApplicationContext(), net.branobex.bgchanger.R.anim.scale_zoom_in);
        AnimationUtils.loadAnimation(getApplicationContext(), net.branobex.bgchanger.R.anim.scale_anim1);
        // The activity cannot start on a device below the threshold the message names as OpenGL ES
        // 2.0; the exception ends onCreate.
        if (!(((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().reqGlEsVersion >= 131072)) {
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
        }
        new TaskRunner(new ColorFilter());
        this.seekBarLayout = (LinearLayout) findViewById(net.branobex.bgchanger.R.id.seekbar_layout);
        this.upDownButton = (ImageButton) findViewById(net.branobex.bgchanger.R.id.btn_up_down);
        this.resourcesContainer = (RelativeLayout) findViewById(net.branobex.bgchanger.R.id.res_container);
        this.overlayLayout = (RelativeLayout) findViewById(net.branobex.bgchanger.R.id.txt_sticker_rel);
        this.logoLayout = (LinearLayout) findViewById(net.branobex.bgchanger.R.id.logo_ll);
        this.canvasLayout = (RelativeLayout) findViewById(net.branobex.bgchanger.R.id.rel);
        this.mainLayout = (RelativeLayout) findViewById(net.branobex.bgchanger.R.id.main_rel);
        this.imageView = (ImageView) findViewById(net.branobex.bgchanger.R.id.image);
        this.deleteButton = (ImageButton) findViewById(net.branobex.bgchanger.R.id.btn_delete);
        this.flipButton = (ImageView) findViewById(net.branobex.bgchanger.R.id.btn_flip);
        this.duplicateButton = (ImageView) findViewById(net.branobex.bgchanger.R.id.btn_duplicate);
        this.noImageText = (TextView) findViewById(net.branobex.bgchanger.R.id.txt_no_image);
        this.tabViews[0] = findViewById(net.branobex.bgchanger.R.id.btn_cutout_lay);
        this.tabViews[1] = findViewById(net.branobex.bgchanger.R.id.btn_bg_lay);
        this.tabViews[2] = findViewById(net.branobex.bgchanger.R.id.btn_sticker_lay);
        // Touching the background clears every selection and hides the tools. Returning false
        // leaves the touch unconsumed.
        this.imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                AddBackgroundActivity.this.clearSelectionBorders();
                AddBackgroundActivity.this.deleteButton.setVisibility(View.GONE);
                AddBackgroundActivity.this.flipButton.setVisibility(View.GONE);
                AddBackgroundActivity.this.duplicateButton.setVisibility(View.GONE);
                AddBackgroundActivity.this.hideSeekBarPanel();
                AddBackgroundActivity.this.touchedView = null;
                AddBackgroundActivity.this.selectedView = null;
                return false;
            }
        });
        // The slider panel consumes every touch so it does not reach the views underneath.
        this.seekBarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        this.stickerRecycler = (RecyclerView) findViewById(net.branobex.bgchanger.R.id.sticker_recyclerview);
        this.stickerRecycler.setHasFixedSize(true);
        LinearLayoutManager stickerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The manager is built vertical and then switched to horizontal, so the list scrolls
        // sideways; the other two lists repeat this setup.
        stickerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.stickerRecycler.setLayoutManager(stickerLayoutManager);
        this.stickerAdapter = new EffectAdapter(this, this.stickerPaths);
        this.stickerRecycler.setAdapter(this.stickerAdapter);
        this.stickerAdapter.listener = new StickerListener(this);
        this.cutoutRecycler = (RecyclerView) findViewById(net.branobex.bgchanger.R.id.cutout_recyclerview);
        this.cutoutRecycler.setHasFixedSize(true);
        LinearLayoutManager cutoutLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cutoutLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.cutoutRecycler.setLayoutManager(cutoutLayoutManager);
        // Collect the PNG cutouts saved in Pictures/PhotoEditor, newest first
        File picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        HashMap<Long, Uri> cutoutsByTime = new HashMap<>();
        // listFiles only runs when PhotoEditor exists as a directory; otherwise files stays null
        // and the cutout list is empty.
        File[] files = new File(picturesDir, "PhotoEditor").isDirectory() ? new File(picturesDir, "PhotoEditor").listFiles() : null;
        if (files != null && files.length > 0) {
            for (File file : files) {
                // Only names ending in png or PNG count; a mixed-case suffix such as Png is
                // skipped.
                if (!file.isDirectory() && (file.getAbsolutePath().endsWith("png") || file.getAbsolutePath().endsWith("PNG"))) {
                    // Files are keyed by modification time, so two files with the same time share
                    // one key and only the later one listed is kept.
                    cutoutsByTime.put(file.lastModified(), Uri.fromFile(file));
                }
            }
        }
        ArrayList<Uri> cutoutUris = new ArrayList<>();
        if (cutoutsByTime.size() > 0) {
            ArrayList<Long> times = new ArrayList<>(cutoutsByTime.keySet());
            // Sorted ascending and read backwards, so times 100, 300 and 200 give the URIs for
            // 300, 200 and 100: newest first.
            Collections.sort(times);
            for (int i = times.size() - 1; i >= 0; i--) {
                cutoutUris.add(cutoutsByTime.get(times.get(i)));
            }
        }
        // The same list goes to StartupRunnable, so its first element is the newest cutout.
        this.cutoutAdapter = new ImageAdapter(this, cutoutUris);
        this.cutoutRecycler.setAdapter(this.cutoutAdapter);
        this.cutoutAdapter.listener = new ImageListener(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        // For example, a 2000 px tall display at density 3 loses 105 dp = 315 px, leaving 1685.
        this.canvasHeight = displayMetrics.heightPixels - BitmapLoader.dpToPx(this, 105);
        boolean fromMain = getIntent().getBooleanExtra("fromMain", false);
        Uri data = getIntent().getData();
        // Posting to the canvas defers the startup work until the view is attached and the current
        // UI message finishes.
        this.canvasLayout.post(new StartupRunnable(this, fromMain, cutoutUris, data));
        findViewById(net.branobex.bgchanger.R.id.exitEditMode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddBackgroundActivity.this.onBackPressed();
            }
        });
        findViewById(net.branobex.bgchanger.R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection borders are hidden before canvasLayout goes to CropLayoutTask.
                // cutoutBitmap is cleared first, and SaveImageOnDismissListener runs when the
                // progress dialog is dismissed.
                if (AddBackgroundActivity.this.canSave) {
                    AddBackgroundActivity.this.clearSelectionBorders();
                    AddBackgroundActivity activity = AddBackgroundActivity.this;
                    activity.cutoutBitmap = null;
                    activity.progressDialog = new ProgressDialog(activity);
                    activity.progressDialog.setMessage(activity.getResources().getString(net.branobex.bgchanger.R.string.processing_image));
                    activity.progressDialog.setIndeterminate(false);
                    activity.progressDialog.setCancelable(false);
                    activity.progressDialog.show();
                    new Thread(new CropLayoutTask(activity, activity.canvasLayout)).start();
                    activity.progressDialog.setOnDismissListener(new SaveImageOnDismissListener(activity));
                    return;
                }
                AddBackgroundActivity.this.showUnlockDialog();
            }
        });
        this.coSeekBar = (SeekBar) findViewById(net.branobex.bgchanger.R.id.coseek);
        this.brightnessSeekBar = (SeekBar) findViewById(net.branobex.bgchanger.R.id.brseek);
        this.saturationSeekBar = (SeekBar) findViewById(net.branobex.bgchanger.R.id.saseek);
        // Created before any text view exists; the text result shares it with each new text view's
        // touch listener.
        this.gestureDetector = new GestureDetector(this, new TextDoubleTapListener(this));
        this.defaultFacesRecycler = (RecyclerView) findViewById(net.branobex.bgchanger.R.id.default_faces_recyclerview);
        this.defaultFacesRecycler.setHasFixedSize(true);
        LinearLayoutManager facesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        facesLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.defaultFacesRecycler.setLayoutManager(facesLayoutManager);
        // The adapter takes the unlocked value as it is at creation; the unlock dialog later
        // updates it through hideOverlay.
        this.defaultFacesAdapter = new AssetGridAdapter(this, this.backgroundNames, this.unlocked);
        this.defaultFacesRecycler.setAdapter(this.defaultFacesAdapter);
        this.defaultFacesAdapter.listener = new AssetListener(this);
    }

    @Override
    public void onDestroy() {
        // Each owned bitmap is recycled and its reference cleared, so no later code can draw a
        // recycled bitmap.
        if (sharedBitmap != null) {
            sharedBitmap.recycle();
            sharedBitmap = null;
        }
        if (this.currentBitmap != null) {
            this.currentBitmap.recycle();
            this.currentBitmap = null;
        }
        // Read once, because a running CropLayoutTask sets this field on its own thread.
        Bitmap cutout = this.cutoutBitmap;
        if (cutout != null) {
            cutout.recycle();
            this.cutoutBitmap = null;
        }
        if (this.tempBitmap != null) {
            this.tempBitmap.recycle();
            this.tempBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code, or a denied permission, does nothing further.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 104 needs both results granted before the camera opens; 105 needs one for the
        // gallery.
        if (requestCode == 104 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            MediaPickerHelper.getInstance().openCamera(this);
        } else if (requestCode == 105 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            MediaPickerHelper.getInstance().openGallery(this);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        if (seekBar.getId() == net.branobex.bgchanger.R.id.brseek) {
            if (progress > 23 && progress < 27) {
                seekBar.setOnSeekBarChangeListener(null);
                seekBar.setProgress(25);
                seekBar.setOnSeekBarChangeListener(this);
            }
        } else if (progress > 45 && progress < 55) {
            seekBar.setOnSeekBarChangeListener(null);
            seekBar.setProgress(50);
            seekBar.setOnSeekBarChangeListener(this);
        }
        // All three slider values are written to the selected view, not only the moved one, and
        // then reapplied together.
        if (this.selectedView != null) {
            ((FilterImageView) this.selectedView).setCoSeekVal(this.coSeekBar.getProgress());
            ((FilterImageView) this.selectedView).setBrSeekVal(this.brightnessSeekBar.getProgress());
            ((FilterImageView) this.selectedView).setSaSeekVal(this.saturationSeekBar.getProgress());
            ((FilterImageView) this.selectedView).applyFilters();
        }
    }

    @Override
    public void onTouchCallback(View view) {
        clearSelectionBorders();
        // Bringing the view to the front makes it the last child, which the delete action and text
        // editing rely on.
        view.bringToFront();
        // Text views get only their border; the image tools and sliders are hidden for them.
        if (view instanceof StickerView) {
            deleteButton.setVisibility(View.GONE);
            flipButton.setVisibility(View.GONE);
            duplicateButton.setVisibility(View.GONE);
            ((StickerView) view).setBorderVisibility(true);
            hideSeekBarPanel();
        } else {
            // The tools and sliders come back for a new selection or once touch down has hidden
            // them. The sliders load the view's values, which are the ones they set on it, so
            // tapping the same view keeps its slider state.
            if (this.selectedView != view || this.deleteButton.getVisibility() != View.VISIBLE) {
                this.deleteButton.setVisibility(View.VISIBLE);
                this.flipButton.setVisibility(View.VISIBLE);
                this.duplicateButton.setVisibility(View.VISIBLE);
                // Listeners are detached while the sliders load the view's values so loading is
                // not taken as a user change.
                this.coSeekBar.setOnSeekBarChangeListener(null);
                this.brightnessSeekBar.setOnSeekBarChangeListener(null);
                this.saturationSeekBar.setOnSeekBarChangeListener(null);
                this.coSeekBar.setProgress(((FilterImageView) view).getCoSeekVal());
                this.brightnessSeekBar.setProgress(((FilterImageView) view).getBrSeekVal());
                this.saturationSeekBar.setProgress(((FilterImageView) view).getSaSeekVal());
                this.coSeekBar.setOnSeekBarChangeListener(this);
                this.brightnessSeekBar.setOnSeekBarChangeListener(this);
                this.saturationSeekBar.setOnSeekBarChangeListener(this);
                this.seekBarLayout.setVisibility(View.VISIBLE);
                seekBarLayout.startAnimation(slideUpAnim);
                deleteButton.startAnimation(zoomOutAnim);
                flipButton.startAnimation(zoomOutAnim);
                duplicateButton.startAnimation(zoomOutAnim);
                this.selectedView = view;
            }
            // Selecting an image layer closes the list panel so the canvas is not covered.
            if (resourcesContainer.getVisibility() == View.VISIBLE) {
                slideOutPanel();
            }
        }
        // Clearing it means the next touch down, even on the same view, clears the borders again.
        touchedView = null;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    @Override
    public void onTouchUp(View view) {
    }

    @Override
    public void onTouchDown(View view) {
        // Borders are only reset when a different view is touched, but the tools and sliders are
        // hidden on every touch down.
        if (view != this.touchedView) {
            clearSelectionBorders();
            this.touchedView = view;
            if (view instanceof OverlayView) {
                ((OverlayView) view).setBorderVisibility(true);
            }
        }
        deleteButton.setVisibility(View.GONE);
        flipButton.setVisibility(View.GONE);
        duplicateButton.setVisibility(View.GONE);
        hideSeekBarPanel();
    }
}
