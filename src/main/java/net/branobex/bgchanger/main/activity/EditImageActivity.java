/*
 * Loads one picture into a PhotoEditorView and wires every control to a listener in onCreate; the
 * listener classes receive this activity and work through its public views. The options bar opens
 * the sticker or brush panel, and applyChanges is the common way back from either. SaveImageTask
 * takes the final bitmap on the UI thread, writes it in the background and, once it has a path,
 * has it scanned and starts the share screen through TaskExecutor.
 */
package net.branobex.bgchanger.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import app.ads.interstitial.TaskExecutor;
import app.background.changer.core.util.BitmapLoader;
import app.background.changer.core.util.MediaPickerHelper;
import app.photo.core.brush.BrushController;
import app.photo.core.ui.sticker.ImageSticker;
import app.photo.core.ui.widget.brush.MagicBrushAdapter;
import app.photo.core.ui.widget.brush.ThumbnailAdapter;
import app.photo.core.ui.widget.text.TextDialogFragment;
import editor.listener.AddTextClickListener;
import editor.listener.ApplyClickListener;
import editor.listener.BackClickListener;
import editor.listener.BrushModeClickListener;
import editor.listener.BrushSizeListener;
import editor.listener.EraseModeClickListener;
import editor.listener.FilterIntensityListener;
import editor.listener.HideOptionsClickListener;
import editor.listener.LaunchEditImageTask;
import editor.listener.MediaScanListener;
import editor.listener.ResetModeClickListener;
import editor.listener.SaveImageClickListener;
import editor.listener.StickerEventListener;
import editor.listener.StickerOpacityListener;
import editor.listener.StickerPagerAdapter;
import net.branobex.bgchanger.R;
import net.branobex.bgchanger.common.BaseActivity;
import net.branobex.bgchanger.editor.featuresfoto.sticker.adapter.RecyclerTabLayout;
import net.branobex.bgchanger.view.PhotoEditorView;
import ui.tabs.StickerAdapter;
import ui.tabs.TopTabAdapter;

/**
 * The photo editor: the picture from SELECTED_PHOTOS (a file path) with stickers, text, brush,
 * erase and a filter; save writes it to Pictures/PhotoEditor and opens the share screen.
 */
public class EditImageActivity extends BaseActivity implements StickerAdapter.StickerListener {
    /**
     * Looked up in onCreate and read by the listener classes, so these views are null until then.
     */
    public PhotoEditorView photoEditorView;
    public BrushController brushController;
    public TextDialogFragment textDialog;
    public TextDialogFragment.TextEditorListener textEditorCallback;
    public SeekBar sizeSeekBar;
    public SeekBar filterSeekBar;
    public SeekBar stickerOpacitySeekBar;
    public RecyclerView thumbnailList;
    public RecyclerView magicBrushList;
    public ImageView modeIcon;
    public TextView brushButton;
    public TextView eraseButton;
    public TextView resetButton;
    public View optionsView;
    public View stickerPanel;
    public View brushPanel;
    public ViewPager stickerViewPager;
    public RecyclerTabLayout recyclerTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        // Registers with TaskExecutor after the layout is set; unlike prepareWindow it leaves the
        // window flags alone, so this screen is not full screen.
        initialize();
        photoEditorView = findViewById(R.id.photo_editor_view);
        sizeSeekBar = findViewById(R.id.size_seekbar);
        filterSeekBar = findViewById(R.id.filter_seekbar);
        stickerOpacitySeekBar = findViewById(R.id.sticker_opacity_seekbar);
        thumbnailList = findViewById(R.id.thumbnail_list);
        magicBrushList = findViewById(R.id.magic_brush_list);
        modeIcon = findViewById(R.id.mode_icon);
        brushButton = findViewById(R.id.brush_button);
        eraseButton = findViewById(R.id.erase_button);
        resetButton = findViewById(R.id.reset_button);
        optionsView = findViewById(R.id.options_view);
        stickerPanel = findViewById(R.id.sticker_panel);
        brushPanel = findViewById(R.id.brush_panel);
        stickerViewPager = findViewById(R.id.sticker_viewpager);
        recyclerTabLayout = findViewById(R.id.recycler_tab_layout);

        // The path may be missing; then no orientation is looked up and 0 is passed.
        String path = getIntent().getStringExtra("SELECTED_PHOTOS");
        Bitmap bitmap = BitmapLoader.loadBitmapFromPath(path, 1280, path == null ? 0 : MediaPickerHelper.getInstance().getOrientation(path));
        // A picture that cannot be loaded ends the screen at once; returning keeps the rest of the
        // setup from running without an image.
        if (bitmap == null) {
            Toast.makeText(this, R.string.import_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        photoEditorView.setImageSource(bitmap);
        photoEditorView.setOnStickerOperationListener(new StickerEventListener(this));
        // BrushController, ThumbnailAdapter and MagicBrushAdapter all receive the same
        // brushDrawView.
        brushController = new BrushController(photoEditorView.brushDrawView);

        stickerOpacitySeekBar.setOnSeekBarChangeListener(new StickerOpacityListener(this));
        filterSeekBar.setOnSeekBarChangeListener(new FilterIntensityListener(this));
        sizeSeekBar.setOnSeekBarChangeListener(new BrushSizeListener(this));
        thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbnailList.setAdapter(new ThumbnailAdapter(this, photoEditorView.brushDrawView));
        magicBrushList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        magicBrushList.setAdapter(new MagicBrushAdapter(this, photoEditorView.brushDrawView));
        stickerViewPager.setAdapter(new StickerPagerAdapter(this));
        // Runs after the pager has its pages, so the tab of the pager's current page is marked and
        // scrolled to at once.
        recyclerTabLayout.setUpWithAdapter(new TopTabAdapter(stickerViewPager, this));

        findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.save_button).setOnClickListener(new SaveImageClickListener(this));
        findViewById(R.id.sticker_option).setOnClickListener(new HideOptionsClickListener(this));
        findViewById(R.id.text_option).setOnClickListener(new AddTextClickListener(this));
        // After opening the panel, the brush button is clicked in code, so its own listener runs
        // right away, as on a tap.
        findViewById(R.id.brush_option).setOnClickListener(v -> {
            optionsView.setVisibility(View.GONE);
            slideUp(brushPanel);
            brushButton.performClick();
        });
        brushButton.setOnClickListener(new BrushModeClickListener(this));
        eraseButton.setOnClickListener(new EraseModeClickListener(this));
        resetButton.setOnClickListener(new ResetModeClickListener(this));
        // Both done buttons lead to the same handling, each through its own ApplyClickListener.
        findViewById(R.id.sticker_done).setOnClickListener(new ApplyClickListener(this));
        findViewById(R.id.brush_done).setOnClickListener(new ApplyClickListener(this));
    }

    /** Shows the panel sliding up from the bottom. */
    public void slideUp(View view) {
        // Made visible before the animation starts, so the slide is seen from its first frame.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up1));
    }

    public void slideDown(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down1));
        view.setVisibility(View.GONE);
    }

    /**
     * Keeps what was done in the open panel: ends drawing, clears the sticker selection, closes
     * the panel and shows the options again.
     */
    public void applyChanges() {
        brushController.finishStroke();
        brushController.setBrushActive(false);
        photoEditorView.setHandlingSticker(null);
        stickerOpacitySeekBar.setVisibility(View.GONE);
        // Only a visible panel is slid down, so a hidden one does not replay its animation.
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            slideDown(stickerPanel);
        }
        if (brushPanel.getVisibility() == View.VISIBLE) {
            slideDown(brushPanel);
        }
        optionsView.setVisibility(View.VISIBLE);
    }

    /** A sticker picked in the sticker panel goes onto the picture. */
    @Override
    public void onStickerSelected(Bitmap bitmap) {
        // Each pick adds a new ImageSticker, so picking the same one twice gives two stickers.
        photoEditorView.addSticker(new ImageSticker(bitmap));
    }

    /**
     * Writes the picture with its strokes and stickers as Pictures/PhotoEditor/Photo_millis.png,
     * has it scanned and opens the share screen with its path.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, String> {
        /**
         * The outer activity, used as the Context for the toast, the scan and the Intent.
         */
        public final EditImageActivity activity = EditImageActivity.this;
        private Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread: the selection is cleared before getFinalBitmap, so no sticker
            // is selected when the final bitmap is taken.
            photoEditorView.setHandlingSticker(null);
            // Taken here on the UI thread, so the background step only writes an already finished
            // bitmap.
            bitmap = photoEditorView.getFinalBitmap();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // A null path is treated as failure in onPostExecute.
            return BitmapLoader.savePhoto(bitmap);
        }

        @Override
        protected void onPostExecute(String path) {
            // Without a path nothing is scanned or opened and the editor stays as it is.
            if (path == null) {
                Toast.makeText(activity, R.string.error_msg, Toast.LENGTH_SHORT).show();
                return;
            }
            // The scan runs alongside; the share screen is started without waiting for it, with
            // the path in the "path" extra.
            MediaScannerConnection.scanFile(activity, new String[]{path}, null, new MediaScanListener(this));
            Intent intent = new Intent(activity, SaveAndShareActivity.class);
            intent.putExtra("path", path);
            // The start goes through TaskExecutor, which initialize attached this screen to.
            TaskExecutor.getInstance().runOnUiThread(new LaunchEditImageTask(this, intent));
        }
    }
}
