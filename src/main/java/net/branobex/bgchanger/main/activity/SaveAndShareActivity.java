/*
 * Shows the picture whose path comes in the "path" extra and offers a button that sends it to
 * another app through a FileProvider content Uri under AUTHORITY. When the picture cannot be
 * loaded, the share button is disabled and an error toast appears, so sharing is reachable only
 * for a path that decoded.
 */
package net.branobex.bgchanger.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.background.changer.core.util.BitmapLoader;

import java.io.File;

import net.branobex.bgchanger.R;
import net.branobex.bgchanger.common.BaseActivity;

/**
 * Shows a saved picture (the "path" extra) and shares it with other apps.
 */
public class SaveAndShareActivity extends BaseActivity {
    /**
     * Must match the authority of the FileProvider the app declares, or getUriForFile throws
     * IllegalArgumentException.
     */
    public static final String AUTHORITY = "net.branobex.bgchanger.provider";
    public String path;
    public ImageView preview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        setContentView(R.layout.activity_save_and_share);
        path = getIntent().getStringExtra("path");
        preview = findViewById(R.id.img_share_preview);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View share = findViewById(R.id.btn_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });
        // The preview is a size-bounded decode of the saved file; the file itself is what gets
        // shared.
        Bitmap bitmap = BitmapLoader.loadBitmapFromPath(path, 1280, 0);
        if (bitmap == null) {
            share.setEnabled(false);
            Toast.makeText(this, R.string.error_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        preview.setImageBitmap(bitmap);
    }

    /** Sends the picture through a content Uri that the receiving app may read. */
    public void shareImage() {
        Uri uri = FileProvider.getUriForFile(this, AUTHORITY, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type comes from the extension alone: ".png" in any case gives image/png and
        // every other name is sent as image/jpeg, e.g. Photo_1.PNG goes out as image/png.
        intent.setType(path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the content Uri without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.home_share)));
    }
}
