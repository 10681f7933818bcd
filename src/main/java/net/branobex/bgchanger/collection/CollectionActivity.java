/*
 * Shows the files saved in the PhotoEditor folder under the public Pictures directory in two
 * tabbed grids: JPEG images in one and PNG cutouts in the other, each newest first. onCreate scans
 * the folder once per type, keys each file by its last-modified time, sorts the keys and reads
 * them back in reverse into the lists the adapters show. Tapping an item builds an intent for
 * SaveAndShareActivity that carries the file path and passes it to the ad helper. The static
 * helpers take the activity and build the item popup menu, the delete confirmation and the file
 * delete.
 */
package net.branobex.bgchanger.collection;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.ads.AdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.branobex.bgchanger.R;
import net.branobex.bgchanger.common.BaseActivity;
import net.branobex.bgchanger.main.activity.SaveAndShareActivity;

public class CollectionActivity extends BaseActivity {
    /**
     * Newest-first URIs of the JPEG files, filled in onCreate and indexed by grid position.
     */
    public List<Uri> images;
    /**
     * Newest-first URIs of the PNG files, filled the same way as images.
     */
    public List<Uri> cutouts;
    public CollectionAdapter galleryAdapter;
    public static final int DEFAULT_MODE = 0;
    public CollectionAdapter cutoutAdapter;

    public RelativeLayout tabImages;
    public RelativeLayout tabCutouts;
    public RelativeLayout imageGrid;
    public RelativeLayout cutoutGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareWindow();
        setContentView(R.layout.activity_collection);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CollectionActivity.this.onBackPressed();
            }
        });
        tabImages = findViewById(R.id.tab_myImage);
        tabCutouts = findViewById(R.id.tab_myCutouts);
        imageGrid = findViewById(R.id.myImageGrid);
        cutoutGrid = findViewById(R.id.myCutoutGrid);
        // Shows the image grid and hides the cutout grid; the grey background marks the active
        // tab.
        tabImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageGrid.setVisibility(View.VISIBLE);
                cutoutGrid.setVisibility(View.GONE);
                tabImages.setBackgroundResource(R.color.material_grey_300);
                tabCutouts.setBackgroundResource(R.color.basic_white);
            }
        });
        tabCutouts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageGrid.setVisibility(View.GONE);
                cutoutGrid.setVisibility(View.VISIBLE);
                tabCutouts.setBackgroundResource(R.color.material_grey_300);
                tabImages.setBackgroundResource(R.color.basic_white);
            }
        });

        // Both scans read the same folder and tell images from cutouts only by the end of the file
        // name.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        //check gallery
        Map<Long, Uri> imageUris = new HashMap<>();
        final File imageDir = new File(path, "PhotoEditor");
        if (imageDir.isDirectory()) {
            File[] imageList = imageDir.listFiles();
            if (imageList != null && imageList.length > 0) {
                for (File file : imageList) {
                    // The test checks only the path's ending in all-lower or all-upper case, so an
                    // ending such as .Jpg is not listed.
                    if (!file.isDirectory() && (file.getAbsolutePath().endsWith("jpeg") || file.getAbsolutePath().endsWith("JPEG")
                            || file.getAbsolutePath().endsWith("jpg") || file.getAbsolutePath().endsWith("JPG"))) {
                        // Keyed by last-modified time; a file with a time already taken gets the
                        // next free key, so no file is dropped.
                        long key = file.lastModified();
                        while (imageUris.containsKey(key)) key++;
                        imageUris.put(key, Uri.fromFile(file));
                    }
                }
            }
        }
        // An empty folder still yields a list, so the size checks and adapters below never receive
        // null.
        if (imageUris.size() == 0) {
            images = new ArrayList<>();
        } else {
            // The raw list sorts the Long keys ascending, and reading from the end gives newest
            // first. For example, files with times 100, 100 and 50 become keys 100, 101 and 50 and
            // are listed 101, 100, 50.
            List sortedKeys = new ArrayList(imageUris.keySet());
            Collections.sort(sortedKeys);
            List<Uri> reverImageList = new ArrayList<>();
            int size = sortedKeys.size();
            // The pre-decrement starts i at the last index.
            for (int i = --size; i >= 0; i--) {
                Uri value = imageUris.get(sortedKeys.get(i));
                reverImageList.add(value);
            }
            images = reverImageList;
        }


        //check cutouts
        Map<Long, Uri> cutoutUris = new HashMap<>();
        // This is the same folder as imageDir; only PNG names are taken here.
        final File cutoutDir = new File(path, "PhotoEditor");
        if (cutoutDir.isDirectory()) {
            File[] cutoutList = cutoutDir.listFiles();
            if (cutoutList != null && cutoutList.length > 0) {
                for (File file : cutoutList) {
                    if (!file.isDirectory() && (file.getAbsolutePath().endsWith("png") || file.getAbsolutePath().endsWith("PNG"))) {
                        long key = file.lastModified();
                        while (cutoutUris.containsKey(key)) key++;
                        cutoutUris.put(key, Uri.fromFile(file));
                    }
                }
            }
        }
        if (cutoutUris.size() == 0) {
            cutouts = new ArrayList<>();
        } else {
            List sortedKeys = new ArrayList(cutoutUris.keySet());
            Collections.sort(sortedKeys);
            List<Uri> reverCutoutList = new ArrayList<>();
            int size = sortedKeys.size();
            for (int i = --size; i >= 0; i--) {
                Uri value = cutoutUris.get(sortedKeys.get(i));
                reverCutoutList.add(value);
            }
            cutouts = reverCutoutList;
        }
        // Each empty-state text stays visible unless its list has entries.
        if (images.size() > 0) {
            findViewById(R.id.txt_no_image).setVisibility(View.GONE);
        }
        if (cutouts.size() > 0) {
            findViewById(R.id.txt_no_cutout).setVisibility(View.GONE);
        }

        GridView galleryGridView = findViewById(R.id.gallery_grid);
        GridView cutoutGridView = findViewById(R.id.cutout_grid);
        // The false flag marks the gallery adapter and true marks the cutout one; the same flag
        // chooses the popup menu.
        galleryAdapter = new CollectionAdapter(this, images, false, new CollectionAdapter.OnMenuClickListener() {
            public void onMenuClick(View view, int position) {
                // The position indexes the same list the adapter was built with.
                CollectionActivity.showPopupMenu(CollectionActivity.this, false, view, images.get(position));
            }
        });
        galleryGridView.setAdapter(galleryAdapter);
        galleryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // If the item is null, the screen still opens, only without the path extra.
                final Uri image = (Uri) galleryAdapter.getItem(position);
                final Intent intent = new Intent(CollectionActivity.this, SaveAndShareActivity.class);
                if (image != null) {
                    intent.putExtra("path", image.getPath());
                }
                // The activity is not started here; the intent is wrapped in GalleryItemOpener and
                // given to AdHelper.showAdThen.
                AdHelper.getInstance().showAdThen(new GalleryItemOpener(CollectionActivity.this, intent));
            }
        });
        galleryGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        //Cutout
        cutoutAdapter = new CollectionAdapter(this, cutouts, true, new CollectionAdapter.OnMenuClickListener() {
            public void onMenuClick(View view, int position) {
                // The position indexes cutouts, the list this adapter was built with.
                CollectionActivity.showPopupMenu(CollectionActivity.this, true, view, cutouts.get(position));
            }
        });
        cutoutGridView.setAdapter(cutoutAdapter);
        cutoutGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                final Uri image = (Uri) cutoutAdapter.getItem(position);
                final Intent intent = new Intent(CollectionActivity.this, SaveAndShareActivity.class);
                if (image != null) {
                    intent.putExtra("path", image.getPath());
                }
                // As with the gallery, the intent goes through an opener object given to
                // showAdThen instead of being started directly.
                AdHelper.getInstance().showAdThen(new CutoutItemOpener(CollectionActivity.this, intent));
            }
        });
        cutoutGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                return false;
            }
        });
        // Requests an ad with this activity ahead of the item taps that call showAdThen.
        AdHelper.getInstance().loadAd(this);
    }


    /**
     * Inflates the cutout or gallery menu and shows it anchored to the tapped view;
     * CollectionPopupListener receives the chosen item together with the same URI and flag.
     */
    public static void showPopupMenu(final CollectionActivity collectionActivity, boolean isCutout, View anchor, final Uri uri) {
        PopupMenu popupMenu = new PopupMenu(collectionActivity, anchor);
        if (isCutout) {
            popupMenu.getMenuInflater().inflate(R.menu.popup_menu_cut_out, popupMenu.getMenu());
        } else {
            popupMenu.getMenuInflater().inflate(R.menu.popup_menu_gallery, popupMenu.getMenu());
        }
        popupMenu.setOnMenuItemClickListener(new CollectionPopupListener(collectionActivity, uri, isCutout));
        popupMenu.show();
    }

    /**
     * Builds a yes/no confirmation: Yes goes to DeleteConfirmListener with the URI and the cutout
     * marker, and No goes to DeleteCancelListener. Here the marker is a String, unlike the boolean
     * that showPopupMenu uses.
     */
    public static void showDeleteDialog(final CollectionActivity collectionActivity, final Uri uri, final String isCutOut) {
        AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(collectionActivity);
        dialog = builder.create();
        dialog.setTitle(collectionActivity.getResources().getString(R.string.confirm));
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setMessage(collectionActivity.getResources().getString(R.string.delete_question));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, collectionActivity.getString(R.string.yes),
                new DeleteConfirmListener(collectionActivity, isCutOut, uri));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, collectionActivity.getString(R.string.no),
                new DeleteCancelListener(collectionActivity));
        // Showing a dialog for a finishing or destroyed activity throws, so in that case it is not
        // shown.
        if (!(collectionActivity.isFinishing() || collectionActivity.isDestroyed())) {
            dialog.show();
        }
    }

    /**
     * Returns false when the file is absent or the delete fails. The broadcast runs whenever the
     * file existed, and the toast only when it was deleted.
     */
    public static boolean deleteFile(CollectionActivity collectionActivity, Uri uri) {
        File file = new File(uri.getPath());
        if (file.exists()) {
            boolean deleted = file.delete();
            // The media scanner broadcast tells the system's media index to rescan the file's
            // path.
            collectionActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            if (deleted)
                Toast.makeText(collectionActivity, collectionActivity.getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
            return deleted;
        }
        return false;
    }

}
