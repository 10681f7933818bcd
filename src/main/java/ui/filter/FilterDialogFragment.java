/*
 * Full-screen dialog that previews filters on one source bitmap: the user picks a thumbnail, the
 * filter runs off the main thread, and its result replaces the preview. The caller must fill the
 * public sourceBitmap, bitmaps and listener fields before the view is created, and listener must
 * be a PuzzleViewActivity because it is cast to one on save. Save takes whatever bitmap the
 * preview shows at that moment and hands it to that activity's puzzle view, while close only
 * dismisses. While a filter runs, a loading overlay is visible and the host activity's window
 * ignores touches.
 */
package ui.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import net.branobex.bgchanger.R;
import net.branobex.bgchanger.main.activity.PuzzleViewActivity;

public class FilterDialogFragment extends DialogFragment implements FilterCallback {

    public Bitmap sourceBitmap;
    public ImageView previewView;
    public FilterListener listener;
    public List<Bitmap> bitmaps;
    public RecyclerView filterList;
    public RelativeLayout loadingView;

    public interface FilterListener {
    }

    public void showLoading(boolean isShow) {
        if (isShow) {
            // The flag goes on the host activity's window, not the dialog's, and stays set until
            // showLoading(false) clears it.
            requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            this.loadingView.setVisibility(View.VISIBLE);
            return;
        }
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, along with its externally set public fields, across configuration
        // changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features can only be requested before the dialog's content is set, so this comes
        // first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View view = inflater.inflate(R.layout.filter_layout, container, false);
        this.filterList = (RecyclerView) view.findViewById(R.id.rvFilterView);
        // The adapter gets this same bitmaps list, which onDestroy later empties.
        this.filterList.setAdapter(new FilterAdapter(this.bitmaps, this, getContext(), Arrays.asList(FilterUtils.filters)));
        this.previewView = (ImageView) view.findViewById(R.id.preview);

        this.previewView.setImageBitmap(this.sourceBitmap);

        ((ImageView) view.findViewById(R.id.imgSave)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The cast holds because the preview is filled only through setImageBitmap, either
                // with the source or with a filter result.
                Bitmap bitmap = ((BitmapDrawable) FilterDialogFragment.this.previewView.getDrawable()).getBitmap();
                ((PuzzleViewActivity) FilterDialogFragment.this.listener).puzzleView.replace(bitmap, "");
                FilterDialogFragment.this.dismiss();
            }
        });
        this.loadingView = (RelativeLayout) view.findViewById(R.id.loadingView);
        this.loadingView.setVisibility(View.GONE);
        view.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FilterDialogFragment.this.dismiss();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the thumbnail list shared with the adapter once the fragment is finally
        // destroyed.
        this.bitmaps.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // MATCH_PARENT both ways, so the dialog window fills the screen.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    public void onFilterSelected(String config) {
        // Each pick starts a new task, and each task begins again from the untouched source
        // bitmap.
        new FilterTask().execute(config);
    }

    public class FilterTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        public void onPreExecute() {
            FilterDialogFragment.this.showLoading(true);
        }

        @Override
        public Bitmap doInBackground(String... strings) {
            // Filters sourceBitmap rather than the current preview, so successive picks replace
            // each other instead of stacking.
            return FilterUtils.applyFilter(FilterDialogFragment.this.sourceBitmap, strings[0]);
        }

        @Override
        public void onPostExecute(Bitmap result) {
            FilterDialogFragment.this.previewView.setImageBitmap(result);
            // Runs on the main thread, so updating the view and lifting the touch block are
            // allowed here.
            FilterDialogFragment.this.showLoading(false);
        }
    }
}
