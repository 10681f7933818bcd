/*
 * Reads its options from the arguments in onCreate, with a default for each one that is missing,
 * and fills the adapter before any view exists. scanPhotos walks DCIM and Pictures on the calling
 * thread through the recursive collect, then sorts everything it found by modification time.
 * onCreateView builds a bare RecyclerView with a grid of the requested column count over that
 * adapter.
 */
package photo.editor.lib.ui.feature.picker.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import photo.editor.lib.ui.feature.picker.adapter.PhotoGridAdapter;
import photo.editor.lib.ui.feature.picker.model.PhotoItem;

/**
 * The device's pictures under DCIM and Pictures (sub-folders too, hidden ones skipped), newest
 * first, in a grid of "column" columns. Arguments: column, count (most pictures to pick),
 * camera, gif (GIF files listed too), PREVIEW_ENABLED, origin (paths shown as already picked).
 */
public class PhotoGridFragment extends Fragment {

    public PhotoGridAdapter gridAdapter;
    public RecyclerView recyclerView;
    public int column = 3;
    public int maxCount = 9;
    public boolean showCamera;
    public boolean showGif;
    public boolean previewEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments act as an empty Bundle, so every option takes its default: 3 columns,
        // 9 pictures, camera on, GIFs off, preview on.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        column = args.getInt("column", 3);
        maxCount = args.getInt("count", 9);
        showCamera = args.getBoolean("camera", true);
        showGif = args.getBoolean("gif", false);
        previewEnabled = args.getBoolean("PREVIEW_ENABLED", true);
        gridAdapter = new PhotoGridAdapter(column);
        // Paths already picked are marked before the first bind.
        ArrayList<String> origin = args.getStringArrayList("origin");
        if (origin != null) {
            gridAdapter.selectedPaths.addAll(origin);
        }
        // The scan runs here on the thread calling onCreate, before the view is created.
        gridAdapter.photos.addAll(scanPhotos(showGif));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), column));
        recyclerView.setAdapter(gridAdapter);
        return recyclerView;
    }

    /** The image files under DCIM and Pictures, newest first. */
    public static List<PhotoItem> scanPhotos(boolean withGif) {
        List<File> files = new ArrayList<>();
        // A directory that is missing or cannot be listed adds nothing, since collect returns on a
        // null listing.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), withGif, files);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), withGif, files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped so larger timestamps come first; e.g. for a modified
                // at 200 and b at 100, Long.compare(100, 200) = -1 puts a first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<PhotoItem> photos = new ArrayList<>();
        for (File file : files) {
            photos.add(new PhotoItem(file.getAbsolutePath()));
        }
        return photos;
    }

    private static void collect(File dir, boolean withGif, List<File> out) {
        // listFiles gives null for a non-directory or on an I/O error, and either case ends the
        // walk at this level.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Lower-cased once with the root locale, so the extension checks match .JPG as well as
            // .jpg whatever the device language.
            String name = child.getName().toLowerCase(Locale.ROOT);
            // Hidden entries, folders included, are skipped before the directory check, so nothing
            // under a dot-folder is listed.
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                // Recurses into every non-hidden sub-folder at any depth, finishing each one
                // before moving to the next sibling.
                collect(child, withGif, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".bmp") || (withGif && name.endsWith(".gif"))) {
                out.add(child);
            }
        }
    }
}
