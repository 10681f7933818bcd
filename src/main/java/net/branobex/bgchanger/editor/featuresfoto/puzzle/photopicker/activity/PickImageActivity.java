/*
 * Fills a three-column grid with the scanned picture paths and keeps the picks in selected, in the
 * order they were tapped. toggle changes that list and refreshes both the counter and the grid,
 * where each picked cell shows its 1-based place. The maximum is enforced as each picture is
 * added; done checks the minimum before handing the list on.
 */
package net.branobex.bgchanger.editor.featuresfoto.puzzle.photopicker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.editor.lib.ui.feature.picker.fragment.PhotoGridFragment;
import photo.editor.lib.ui.feature.picker.model.PhotoItem;

import net.branobex.bgchanger.R;
import net.branobex.bgchanger.common.BaseActivity;
import net.branobex.bgchanger.main.activity.PuzzleViewActivity;

/**
 * Picks KEY_LIMIT_MIN_IMAGE to KEY_LIMIT_MAX_IMAGE of the device's pictures (image files under
 * DCIM and Pictures, newest first) for a collage. Done opens PuzzleViewActivity with the paths
 * under KEY_DATA_RESULT and returns them as the result too.
 */
public class PickImageActivity extends BaseActivity {

    public static final String KEY_LIMIT_MAX_IMAGE = "KEY_LIMIT_MAX_IMAGE";
    public static final String KEY_LIMIT_MIN_IMAGE = "KEY_LIMIT_MIN_IMAGE";
    public static final String KEY_DATA_RESULT = "KEY_DATA_RESULT";
    public static final int COLUMNS = 3;

    public int limitMax = 9;
    public int limitMin = 2;
    public final List<String> photos = new ArrayList<>();
    /**
     * Order matters: a path's index here is the number shown on its cell, and the list is handed
     * on as it stands.
     */
    public final ArrayList<String> selected = new ArrayList<>();
    public RecyclerView gridPhotos;
    public TextView txtTotalImage;
    public PhotoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and also registers this screen with TaskExecutor.
        prepareWindow();
        setContentView(R.layout.activity_pick_image);
        // Missing extras fall back to 9 and 2, the same as the field defaults.
        this.limitMax = getIntent().getIntExtra(KEY_LIMIT_MAX_IMAGE, 9);
        this.limitMin = getIntent().getIntExtra(KEY_LIMIT_MIN_IMAGE, 2);
        this.txtTotalImage = findViewById(R.id.txtTotalImage);
        this.gridPhotos = findViewById(R.id.gridPhotos);
        this.gridPhotos.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        // photos is filled only here, so the grid holds what the scan found when the screen
        // opened.
        this.photos.addAll(listPictures());
        this.adapter = new PhotoAdapter();
        this.gridPhotos.setAdapter(this.adapter);
        // The empty message shows only when the scan found nothing.
        findViewById(R.id.txtEmpty).setVisibility(this.photos.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                done();
            }
        });
        updateCount();
    }

    /** Image files under DCIM and Pictures, newest first: the photo picker's scan. */
    public static List<String> listPictures() {
        List<String> paths = new ArrayList<>();
        for (PhotoItem photo : PhotoGridFragment.scanPhotos(false)) {
            paths.add(photo.path);
        }
        return paths;
    }

    /** Selects or unselects a picture; no more than limitMax are selected. */
    public void toggle(String path) {
        // Removing first means an unselect always works, even when the limit is reached.
        if (this.selected.remove(path)) {
            updateCount();
            // The whole grid redraws because removing one path moves every later pick's number
            // down; removing b from [a, b, c] turns c's 3 into 2.
            this.adapter.notifyDataSetChanged();
            return;
        }
        // At the limit a toast names it and the tap changes nothing.
        if (this.selected.size() >= this.limitMax) {
            Toast.makeText(this, getString(R.string.collage_limit_max, this.limitMax), Toast.LENGTH_SHORT).show();
            return;
        }
        this.selected.add(path);
        updateCount();
        this.adapter.notifyDataSetChanged();
    }

    public void updateCount() {
        this.txtTotalImage.setText(getString(R.string.collage_count, this.selected.size(), this.limitMax));
    }

    /** Refuses fewer than limitMin pictures; otherwise opens the collage screen with them. */
    public void done() {
        // Fewer than limitMin keeps the screen open with a toast; no result is set.
        if (this.selected.size() < this.limitMin) {
            Toast.makeText(this, getString(R.string.collage_limit_min, this.limitMin), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putStringArrayListExtra(KEY_DATA_RESULT, this.selected);
        // The result is set before finish so a caller that asked for a result receives the paths,
        // while PuzzleViewActivity gets the same list in its own Intent.
        setResult(RESULT_OK, result);
        Intent intent = new Intent(this, PuzzleViewActivity.class);
        intent.putStringArrayListExtra(KEY_DATA_RESULT, this.selected);
        startActivity(intent);
        // Finishing removes the picker, so back from the collage screen does not return here.
        finish();
    }

    /** The grid of pictures; a selected one shows its place in the selection. */
    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pick_image, parent, false);
            // Cells are square, a third of the list's width; before the list has a width, the
            // screen width is used, so 1080 px gives 360 px cells.
            int side = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS : getResources().getDisplayMetrics().widthPixels / COLUMNS;
            view.getLayoutParams().height = side;
            return new PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            String path = photos.get(position);
            Glide.with(PickImageActivity.this).load(new File(path)).centerCrop().into(holder.imgPhoto);
            // indexOf gives -1 for an unpicked path, which hides the number; a picked one shows
            // index + 1.
            int index = selected.indexOf(path);
            holder.txtIndex.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            holder.txtIndex.setText(String.valueOf(index + 1));
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        public class PhotoHolder extends RecyclerView.ViewHolder {
            public ImageView imgPhoto;
            public TextView txtIndex;

            public PhotoHolder(View view) {
                super(view);
                this.imgPhoto = view.findViewById(R.id.imgPhoto);
                this.txtIndex = view.findViewById(R.id.txtIndex);
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The position can be NO_POSITION while the list is changing, so such taps
                        // are dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            toggle(photos.get(position));
                        }
                    }
                });
            }
        }
    }
}
