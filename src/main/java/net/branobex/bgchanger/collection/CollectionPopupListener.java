/*
 * Reacts to a choice in one picture's popup menu: delete hands the Uri to
 * CollectionActivity.showDeleteDialog, and add background starts AddBackgroundActivity with the
 * Uri as its data.
 */
package net.branobex.bgchanger.collection;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;

import net.branobex.bgchanger.R;

/**
 * Handles an item's menu: delete asks first; on a cutout, add background opens the
 * add-background screen with the cutout.
 */
public class CollectionPopupListener implements PopupMenu.OnMenuItemClickListener {

    public final CollectionActivity activity;
    public final Uri uri;
    public final boolean isCutout;

    public CollectionPopupListener(CollectionActivity activity, Uri uri, boolean isCutout) {
        this.activity = activity;
        this.uri = uri;
        this.isCutout = isCutout;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_delete) {
            // The flag goes over as the text "true" or "false", which DeleteConfirmListener parses
            // back to pick the tab.
            CollectionActivity.showDeleteDialog(activity, uri, String.valueOf(isCutout));
            return true;
        }
        if (id == R.id.action_add_background) {
            Intent intent = new Intent(activity, AddBackgroundActivity.class);
            intent.setData(uri);
            activity.startActivity(intent);
            return true;
        }
        // Any other item is reported as not handled.
        return false;
    }
}
