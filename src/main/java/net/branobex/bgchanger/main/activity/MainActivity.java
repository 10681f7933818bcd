/*
 * Serves as the home screen. onCreate applies the theme, inflates the layout, and wires five
 * feature buttons to one shared click listener, plus settings and privacy buttons with their own
 * lambdas. The shared listener passes PermissionUtils gates before starting the photo picker, the
 * collage picker, the background screen or the saved-images screen. A ShareReceiver for the
 * "send_path_add_bg" action is registered in onCreate and unregistered in onDestroy, so the two
 * calls pair over the activity's life. onActivityResult acts only on OK results with request code
 * 1, and defers PhotoHelper's result handling and the editor launch to a posted task.
 */
package net.branobex.bgchanger.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenlavo.auto.removebg.edit.AddBackgroundActivity;

import net.branobex.bgchanger.common.BaseActivity;
import receiver.ShareReceiver;
import common.app.shared.editor.photo.picker.util.PhotoHelper;
import common.app.shared.editor.photo.picker.util.PickerPermissions;
import app.ads.interstitial.TaskExecutor;
import common.app.res.util.PermissionUtils;

import net.branobex.bgchanger.R;
import net.branobex.bgchanger.collection.CollectionActivity;
import net.branobex.bgchanger.editor.featuresfoto.picker.PhotoPickerActivity;
import net.branobex.bgchanger.editor.featuresfoto.puzzle.photopicker.activity.PickImageActivity;

public class MainActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public ViewGroup rootView;
    public BroadcastReceiver shareReceiver;
    public PhotoHelper photoHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the no-action-bar style is in place before the
        // window and any views are created.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        initialize();
        setContentView(R.layout.activity_main_two);
        // rootView keeps the activity's content frame, the parent that the inflated layout is
        // placed in.
        rootView = (ViewGroup) findViewById(android.R.id.content);

        // All five feature buttons share clickListener, which tells them apart by view id.
        findViewById(R.id.editFunction).setOnClickListener(clickListener);
        findViewById(R.id.cutout).setOnClickListener(clickListener);
        findViewById(R.id.collage).setOnClickListener(clickListener);
        findViewById(R.id.pastePhoto).setOnClickListener(clickListener);
        findViewById(R.id.savedImage).setOnClickListener(clickListener);
        // This helper is created once here, and onActivityResult rebuilds it only if it has become
        // null.
        photoHelper = new PhotoHelper(this);
        findViewById(R.id.action_item_setting).setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.tvPrivacy).setOnClickListener(v -> {
            // Any exception from startActivity is swallowed, for example when no installed app
            // handles a VIEW intent, so the tap does nothing instead of crashing.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("https://privacy.example/policy");
                startActivity(intent.setData(data));
            } catch (Exception e) {
            }
        });
        TaskExecutor.getInstance().attach(this);
        shareReceiver = new ShareReceiver();
        IntentFilter intentFilter = new IntentFilter("send_path_add_bg");
        // This receiver hears only the app: from Android 13 it says so, and before that only senders
        // holding the app's own signature permission reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(shareReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(shareReceiver, intentFilter, getPackageName() + ".permission.SHARE_PATH", null);
        }
    }

    @Override
    public void onDestroy() {
        // The null check keeps unregisterReceiver from being given null when onCreate did not
        // reach the assignment.
        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
        }
        super.onDestroy();
    }

    /**
     * The listener is a field set at construction, so it already exists when onCreate hands it to
     * the buttons.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.editFunction:
                    // Both gates must pass; if either fails, the tap does nothing.
                    if (PermissionUtils.isPickerAllowed(MainActivity.this) && PermissionUtils.isActionAllowed(MainActivity.this)) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The bundle asks for one photo, no preview and a camera tile. The "edit"
                        // flag is the only difference from the cutout branch below, which sends
                        // the same bundle without it.
                        bundle.putInt("MAX_COUNT", 1);
                        bundle.putBoolean("PREVIEW_ENABLED", false);
                        bundle.putBoolean("SHOW_CAMERA", true);
                        bundle.putBoolean("edit", true);
                        // Only READ_EXTERNAL_STORAGE is checked, but the whole
                        // PickerPermissions.REQUIRED set is requested when it is missing.
                        boolean hasPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        if (!hasPermission) {
                            ActivityCompat.requestPermissions(MainActivity.this, PickerPermissions.REQUIRED, PermissionUtils.REQUEST_STORAGE);
                        }
                        // hasPermission is not read again after the request, so on a tap without
                        // permission this method only asks and does not start the picker.
                        if (hasPermission) {
                            intent.setClass(MainActivity.this, PhotoPickerActivity.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 233);
                        }
                    }
                    break;
                case R.id.cutout:
                    if (PermissionUtils.isPickerAllowed(MainActivity.this) && PermissionUtils.isActionAllowed(MainActivity.this)) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("MAX_COUNT", 1);
                        bundle.putBoolean("PREVIEW_ENABLED", false);
                        bundle.putBoolean("SHOW_CAMERA", true);
                        boolean hasPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        if (!hasPermission) {
                            ActivityCompat.requestPermissions(MainActivity.this, PickerPermissions.REQUIRED, PermissionUtils.REQUEST_STORAGE);
                        }
                        if (hasPermission) {
                            intent.setClass(MainActivity.this, PhotoPickerActivity.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 233);
                        }
                    }
                    break;
                case R.id.collage:
                    // The collage branch checks only isActionAllowed and makes no storage check
                    // before starting its picker.
                    if (PermissionUtils.isActionAllowed(MainActivity.this)) {
                        Intent intent = new Intent(MainActivity.this, PickImageActivity.class);
                        // The picker is bounded to at least 2 and at most 9 images.
                        intent.putExtra(PickImageActivity.KEY_LIMIT_MAX_IMAGE, 9);
                        intent.putExtra(PickImageActivity.KEY_LIMIT_MIN_IMAGE, 2);
                        startActivityForResult(intent, 1001);
                    }
                    break;
                case R.id.pastePhoto:
                    if (PermissionUtils.isActionAllowed(MainActivity.this)) {
                        Intent intent = new Intent(MainActivity.this, AddBackgroundActivity.class);
                        intent.putExtra("fromMain", true);
                        startActivity(intent);
                    }
                    break;
                case R.id.savedImage:
                    if (PermissionUtils.isActionAllowed(MainActivity.this)) {
                        Intent intent = new Intent(MainActivity.this, CollectionActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are passed to super and go no further.
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Only request code 1 is acted on here; other OK results return without reaching super.
        if (requestCode == 1) {
            // The helper is rebuilt if it was cleared, because the posted task reads it for both
            // the result and the extra.
            if (photoHelper == null) {
                photoHelper = new PhotoHelper(this);
            }
            // handleResult is posted to the main looper, so it runs on a later pass, after this
            // method has returned; the editor opens after it, with the selection it leaves.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.photoHelper.handleResult();
                    Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
                    // selectedPhoto is read after handleResult has run in the same task, so the
                    // editor gets the selection that call left behind.
                    intent.putExtra("SELECTED_PHOTOS", photoHelper.selectedPhoto);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * This override and onResume only delegate to super and add no behaviour of their own.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
