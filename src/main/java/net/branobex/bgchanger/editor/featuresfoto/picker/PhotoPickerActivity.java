/*
 * An activity that shows a grid of photos and routes a tapped photo to one of three places,
 * depending on intent extras. onCreate reads the picker options, reuses the grid fragment stored
 * under the tag "tag" or creates it with those options, and then installs a listener on the
 * fragment's grid adapter. That listener calls handleSelection, which loads the photo into the
 * already-open PuzzleViewActivity when MAIN_ACTIVITY was set, opens EditImageActivity when "edit"
 * was set, and otherwise opens CropActivity. The back key and the toolbar's up arrow both go
 * through the back-press dispatcher.
 */
package net.branobex.bgchanger.editor.featuresfoto.picker;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.interstitial.TaskExecutor;
import app.background.changer.core.util.MediaPickerHelper;

import com.zenlavo.auto.removebg.edit.CropActivity;

import photo.editor.lib.ui.feature.picker.model.PhotoItem;
import photo.editor.lib.ui.feature.picker.listener.PhotoGridListener;
import photo.editor.lib.ui.feature.picker.fragment.PhotoGridFragment;

import java.util.ArrayList;

import net.branobex.bgchanger.R;
import net.branobex.bgchanger.main.activity.EditImageActivity;
import net.branobex.bgchanger.main.activity.PuzzleViewActivity;

public class PhotoPickerActivity extends AppCompatActivity {

    public PhotoGridFragment photoFragment;
    public int maxCount = 9;
    public ArrayList<String> originalPhotos = null;

    public boolean fromMain;
    public boolean editMode;

    /**
     * Always returns true. Only the MAIN_ACTIVITY path finishes this picker; the edit and crop
     * paths leave it in the back stack under the new screen.
     */
    public boolean handleSelection(PhotoPickerActivity photoPickerActivity, PhotoItem photoItem) {
        if (!photoPickerActivity.fromMain) {
            if (this.editMode) {
                Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
                intent.putExtra("SELECTED_PHOTOS", photoItem.path);
                startActivity(intent);
                return true;
            }
            // The crop screen receives the photo's orientation read from the file, alongside its
            // path.
            int orientation = MediaPickerHelper.getInstance().getOrientation(photoItem.path);
            Intent intent = new Intent(photoPickerActivity.getApplicationContext(), CropActivity.class);
            intent.putExtra("IMAGES", photoItem.path);
            intent.putExtra("ORIENTS", orientation);
            photoPickerActivity.startActivity(intent);
        } else {
            // PuzzleViewActivity.instance must already be set, since the path is handed to a task
            // run on that instance.
            PuzzleViewActivity.instance.new LoadPhotoTask().execute(new String[]{photoItem.path});
            photoPickerActivity.finish();
        }
        return true;
    }

    public void onBackPressed() {
        // Going through the dispatcher lets any registered back callbacks, such as fragment ones,
        // handle the press before the activity does.
        getOnBackPressedDispatcher().onBackPressed();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A window feature must be requested before setContentView, so this has to stay ahead of
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When an extra is missing, the defaults are camera shown, GIFs hidden, preview on, 9
        // photos at most and 3 columns.
        boolean showCamera = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        boolean showGif = getIntent().getBooleanExtra("SHOW_GIF", false);
        boolean previewEnabled = getIntent().getBooleanExtra("PREVIEW_ENABLED", true);
        this.fromMain = getIntent().getBooleanExtra("MAIN_ACTIVITY", false);
        this.editMode = getIntent().getBooleanExtra("edit", false);
        setContentView(R.layout.__picker_activity_photo_picker);
        TaskExecutor.getInstance().attach(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.tap_to_select));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setElevation(25.0f);
        this.maxCount = getIntent().getIntExtra("MAX_COUNT", 9);
        int column = getIntent().getIntExtra("column", 3);
        // This is null when the extra is absent, and it is passed on as-is under "origin".
        this.originalPhotos = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the fragment under this tag,
        // so a second grid is not added; new arguments are built only on the first creation.
        this.photoFragment = (PhotoGridFragment) fragmentManager.findFragmentByTag("tag");
        if (this.photoFragment == null) {
            bundle = new Bundle();
            bundle.putBoolean("camera", showCamera);
            bundle.putBoolean("gif", showGif);
            bundle.putBoolean("PREVIEW_ENABLED", previewEnabled);
            bundle.putInt("column", column);
            bundle.putInt("count", this.maxCount);
            bundle.putStringArrayList("origin", this.originalPhotos);
            PhotoGridFragment photoGridFragment = new PhotoGridFragment();
            photoGridFragment.setArguments(bundle);
            this.photoFragment = photoGridFragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, this.photoFragment, "tag");
            transaction.commit();
            // The listener set below reaches into the fragment's gridAdapter, so the commit is run
            // right away instead of being left queued.
            getSupportFragmentManager().executePendingTransactions();
        }
        // The listener is installed again on every onCreate, including for a restored fragment.
        // Only the single-argument onPhotoSelected acts; the other callbacks do nothing.
        this.photoFragment.gridAdapter.gridListener = new PhotoGridListener() {
            @Override
            public void onCameraAction() {
            }

            @Override
            public void onPhotoSelected(PhotoItem photoItem) {
                PhotoPickerActivity.this.handleSelection(PhotoPickerActivity.this, photoItem);
            }

            @Override
            public void onCancelSelected(PhotoItem photoItem) {
            }

            @Override
            public void onPhotoSelected(PhotoItem photoItem, View view) {
            }
        };}


    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the options menu, but nothing is added to it.
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow enabled in onCreate behaves the same as the back key.
        if (menuItem.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
