/*
 * Runs the collage screen. onCreate reads the picked paths from the launching intent, and
 * LoadPiecesTask decodes them off the main thread and hands the bitmaps with their paths to
 * PuzzleView. Replace and filter both act on puzzleView.handlingPiece and refuse with a toast when
 * no piece is selected. The picker returns its choice by running LoadPhotoTask on the static
 * instance, which onCreate sets and onDestroy clears only while it still points at this screen.
 * Save draws the collage as an OUTPUT_SIZE square and hands it to SaveCollageTask, and every task
 * shows loadingView while it works.
 */
package net.branobex.bgchanger.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.ads.interstitial.TaskExecutor;
import app.background.changer.core.util.BitmapLoader;
import app.background.changer.core.util.MediaPickerHelper;

import editor.listener.LaunchPuzzleViewTask;

import java.util.ArrayList;
import java.util.List;

import net.branobex.bgchanger.R;
import net.branobex.bgchanger.common.BaseActivity;
import net.branobex.bgchanger.editor.featuresfoto.picker.PhotoPickerActivity;
import net.branobex.bgchanger.editor.featuresfoto.puzzle.PuzzleView;
import net.branobex.bgchanger.editor.featuresfoto.puzzle.photopicker.activity.PickImageActivity;

import ui.filter.FilterDialogFragment;
import ui.filter.FilterUtils;

/**
 * The collage screen: the pictures PickImageActivity hands on (KEY_DATA_RESULT) as pieces of
 * one frame. The selected piece can be replaced through the photo picker (which calls
 * LoadPhotoTask on {@link #instance}) or filtered; save writes the collage and opens the share
 * screen.
 */
public class PuzzleViewActivity extends BaseActivity implements FilterDialogFragment.FilterListener {

    /** The collage screen that the photo picker hands a replacement to. */
    public static PuzzleViewActivity instance;

    /** Longest side of a decoded piece. */
    public static final int PIECE_SIZE = 1024;
    /** Side of the saved collage. */
    public static final int OUTPUT_SIZE = 1080;

    public PuzzleView puzzleView;
    public View loadingView;
    public ArrayList<String> paths;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareWindow();
        setContentView(R.layout.activity_puzzle_view);
        // Set before any task starts so the picker launched from here can reach this screen; a
        // newer collage screen overwrites it.
        instance = this;
        this.puzzleView = findViewById(R.id.puzzleView);
        this.loadingView = findViewById(R.id.loadingView);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The bitmap is drawn here on the main thread at 1080 by 1080, so the background
                // task only has to write it out.
                new SaveCollageTask(PuzzleViewActivity.this).execute(puzzleView.createBitmap(OUTPUT_SIZE, OUTPUT_SIZE));
            }
        });
        findViewById(R.id.btnReplace).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openPicker();
            }
        });
        findViewById(R.id.btnFilter).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openFilter();
            }
        });
        this.paths = getIntent().getStringArrayListExtra(PickImageActivity.KEY_DATA_RESULT);
        // A missing extra becomes an empty list, so LoadPiecesTask runs with no paths and
        // setPictures gets two empty lists rather than a null.
        if (this.paths == null) {
            this.paths = new ArrayList<>();
        }
        // The paths go to the task as an array for decoding, while onPostExecute reads the list
        // again, so each bitmap lines up with its path by index.
        new LoadPiecesTask().execute(this.paths.toArray(new String[0]));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if no other collage screen has replaced it since, so a later screen's
        // reference survives this one's teardown.
        if (instance == this) {
            instance = null;
        }
    }

    public void showLoading(boolean isShow) {
        this.loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /** Opens the photo picker, whose choice comes back through LoadPhotoTask. */
    public void openPicker() {
        // Replacing needs a target, because the picture that comes back is put into the selected
        // piece.
        if (this.puzzleView.handlingPiece == null) {
            Toast.makeText(this, R.string.collage_select_piece, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("MAIN_ACTIVITY", true);
        // Asks the picker for exactly one picture, with no camera entry and no preview.
        intent.putExtra("MAX_COUNT", 1);
        intent.putExtra("SHOW_CAMERA", false);
        intent.putExtra("PREVIEW_ENABLED", false);
        startActivity(intent);
    }

    /** Opens the filter dialog on the selected piece, with one thumbnail per filter. */
    public void openFilter() {
        PuzzleView.Piece piece = this.puzzleView.handlingPiece;
        if (piece == null) {
            Toast.makeText(this, R.string.collage_select_piece, Toast.LENGTH_SHORT).show();
            return;
        }
        // Every thumbnail is filtered from one 64 dp square copy of the piece, so each filter runs
        // over a small bitmap instead of the full piece; a non-square piece is stretched to fit
        // the square.
        int side = BitmapLoader.dpToPx(this, 64);
        Bitmap thumbnail = Bitmap.createScaledBitmap(piece.bitmap, side, side, true);
        List<Bitmap> thumbnails = new ArrayList<>();
        for (FilterUtils.FilterItem filter : FilterUtils.filters) {
            thumbnails.add(FilterUtils.applyFilter(thumbnail, filter.config));
        }
        FilterDialogFragment dialog = new FilterDialogFragment();
        // The dialog gets the full-size piece as its source, while the list holds only the
        // previews, in the order of FilterUtils.filters.
        dialog.sourceBitmap = piece.bitmap;
        dialog.bitmaps = thumbnails;
        dialog.listener = this;
        dialog.show(getSupportFragmentManager(), "FilterDialogFragment");
    }

    /** Decodes the picked pictures and lays them out. */
    public class LoadPiecesTask extends AsyncTask<String, Void, List<Bitmap>> {

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public List<Bitmap> doInBackground(String... strings) {
            List<Bitmap> bitmaps = new ArrayList<>();
            for (String path : strings) {
                // Each picture is decoded within PIECE_SIZE, using the orientation
                // MediaPickerHelper reports for its path; the list keeps the order of the paths.
                bitmaps.add(BitmapLoader.decodeBitmap(path, PIECE_SIZE, MediaPickerHelper.getInstance().getOrientation(path)));
            }
            return bitmaps;
        }

        @Override
        public void onPostExecute(List<Bitmap> bitmaps) {
            puzzleView.setPictures(bitmaps, paths);
            showLoading(false);
        }
    }

    /** Loads the picture at a path into the selected piece. */
    public class LoadPhotoTask extends AsyncTask<String, Void, Bitmap> {
        public String path;

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public Bitmap doInBackground(String... strings) {
            // Only the first path is used, and it is kept on the task so onPostExecute can pass it
            // to replace along with the bitmap.
            this.path = strings[0];
            return BitmapLoader.decodeBitmap(path, PIECE_SIZE, MediaPickerHelper.getInstance().getOrientation(path));
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            showLoading(false);
            // A failed decode leaves the selected piece as it was and only shows an error.
            if (bitmap == null) {
                Toast.makeText(PuzzleViewActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                return;
            }
            puzzleView.replace(bitmap, path);
        }
    }

    /**
     * Saves a drawn collage as Pictures/PhotoEditor/Photo_millis.png and opens the share screen
     * with its path through LaunchPuzzleViewTask.
     */
    public static class SaveCollageTask extends AsyncTask<Bitmap, Void, String> {
        /**
         * Provides the loading view the task toggles and serves as the context for the media scan
         * and the share intent.
         */
        public final PuzzleViewActivity activity;

        public SaveCollageTask(PuzzleViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPreExecute() {
            activity.showLoading(true);
        }

        @Override
        public String doInBackground(Bitmap... bitmaps) {
            // A null path means nothing was written; no scan or launch happens and onPostExecute
            // shows the save error.
            String path = BitmapLoader.savePhoto(bitmaps[0]);
            if (path == null) {
                return null;
            }
            // Tells the media scanner about the new file so other apps can list it; no completion
            // callback is needed.
            MediaScannerConnection.scanFile(activity, new String[]{path}, null, null);
            Intent intent = new Intent(activity, SaveAndShareActivity.class);
            intent.putExtra("path", path);
            // Starting the share screen is posted to the main thread instead of being done from
            // this background thread.
            TaskExecutor.getInstance().runOnUiThread(new LaunchPuzzleViewTask(this, intent));
            return path;
        }

        @Override
        public void onPostExecute(String path) {
            activity.showLoading(false);
            if (path == null) {
                Toast.makeText(activity, R.string.collage_save_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
