/*
 * Edits one text box passed in through intent extras and hands it back. onCreate reads every value
 * with a default, sizes the preview box, and applies the text, colours, shadow, font and
 * background. It then wires the font pager, three colour lists, the asset picture list and the
 * buttons, and the picking callbacks are handed this activity. done rebuilds the result from the
 * fields, copying place, size and rotation unchanged from the incoming extras.
 */
package com.zenlavo.auto.removebg.edit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.branobex.bgchanger.R;

import app.background.adapters.ColorAdapter;
import app.background.changer.core.util.BitmapLoader;
import app.edit.handler.AssetImageAdapter;
import app.edit.handler.BackgroundColorCallback;
import app.edit.handler.TextColorCallback;
import app.edit.handler.FontPagerAdapter;
import app.edit.handler.ShadowColorCallback;
import app.edit.handler.TabIndicatorListener;
import app.edit.handler.TextEditorFontTarget;
import app.edit.handler.TextBackgroundClickListener;
import app.edit.handler.TextColorClickListener;
import app.edit.handler.TextImageSelectListener;
import app.edit.handler.TextShadowClickListener;

/**
 * Edits one text box of the add-background screen: its text, font (three font pages), text and
 * shadow colour, and a background colour or image. It is started with the box's values under the
 * keys X, Y, wi, he, text, fontName, tColor, tAlpha, shadowColor, shadowProg, bgDrawable, bgColor,
 * bgAlpha and rotation, and Done returns RESULT_OK with the edited values under the same keys.
 */
public class TextActivity extends AppCompatActivity {

    /** The folder under assets that holds the text-background pictures. */
    public static final String TEXT_BG_FOLDER = "text_bg";

    /** The swatches of the text, shadow and background colour lists. */
    public static final String[] COLORS = {"#FFFFFF", "#000000", "#F44336", "#E91E63", "#9C27B0",
            "#3F51B5", "#2196F3", "#00BCD4", "#4CAF50", "#8BC34A", "#FFEB3B", "#FF9800", "#795548",
            "#9E9E9E"};

    /** The target of the last applyColor call: 1 text, 2 shadow. */
    public static int lastColorTarget;

    /**
     * Preview views and the current edit state that done returns; the callbacks built in onCreate
     * are given this activity.
     */
    public AutoFitEditText textView;
    public ImageView backgroundView;
    public ImageView firstPageDot;
    public ImageView secondPageDot;
    public ImageView thirdPageDot;
    /**
     * An empty string means no font or no background picture; fontPath is set only after the asset
     * font has loaded.
     */
    public String fontPath = "";
    public String bgPath = "";
    public int bgColor;
    public int textColor;
    public int shadowColor;
    public int shadowProgress;
    /**
     * textAlpha is a percentage from 0 to 100, while bgAlpha runs from 0 to 255, as their view
     * alpha divisions show.
     */
    public int textAlpha;
    public int bgAlpha;
    /** The text-background pictures, as asset paths. */
    public List<String> assetPaths = new ArrayList<String>();

    /**
     * The incoming values, kept so done can copy back place, size and rotation.
     */
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // An intent without extras gets an empty Bundle, so every read below falls back to its
        // default.
        extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();

        textView = (AutoFitEditText) findViewById(R.id.text_edit);
        backgroundView = (ImageView) findViewById(R.id.text_bg_view);
        firstPageDot = (ImageView) findViewById(R.id.page_dot_1);
        secondPageDot = (ImageView) findViewById(R.id.page_dot_2);
        thirdPageDot = (ImageView) findViewById(R.id.page_dot_3);

        // The preview box has the text box's size, scaled down to fit the screen.
        int width = extras.getInt("wi", BitmapLoader.dpToPx(this, 200));
        int height = extras.getInt("he", BitmapLoader.dpToPx(this, 200));
        // The box never grows: if the width allowance over width is 1.64 and the height allowance
        // over height is 0.9, the scale is 0.9 and a 600 by 600 box shows as 540 by 540.
        float scale = Math.min(1f, Math.min(
                (getResources().getDisplayMetrics().widthPixels - BitmapLoader.dpToPx(this, 32)) / (float) width,
                BitmapLoader.dpToPx(this, 180) / (float) height));
        View box = findViewById(R.id.text_box);
        ViewGroup.LayoutParams boxParams = box.getLayoutParams();
        boxParams.width = Math.round(width * scale);
        boxParams.height = Math.round(height * scale);
        box.setLayoutParams(boxParams);

        String text = extras.getString("text", "");
        textView.setText(text);
        // Places the cursor after the existing text.
        textView.setSelection(text.length());
        textColor = extras.getInt("tColor", Color.WHITE);
        textAlpha = extras.getInt("tAlpha", 100);
        shadowColor = extras.getInt("shadowColor", Color.BLACK);
        shadowProgress = extras.getInt("shadowProg", 5);
        textView.setTextColor(textColor);
        textView.setAlpha(textAlpha / 100f);
        textView.setShadowLayer(shadowProgress, 0f, 0f, shadowColor);
        String font = extras.getString("fontName", "");
        if (font.length() > 0) {
            // createFromAsset throws a RuntimeException for a missing or unreadable font; it is
            // logged, and fontPath stays empty, so done returns no font.
            try {
                textView.setTypeface(Typeface.createFromAsset(getAssets(), font));
                fontPath = font;
            } catch (RuntimeException e) {
                Log.e("TextActivity", "font " + font, e);
            }
        }

        bgPath = extras.getString("bgDrawable", "");
        bgColor = extras.getInt("bgColor", 0);
        bgAlpha = extras.getInt("bgAlpha", 255);
        backgroundView.setAlpha(bgAlpha / 255f);
        if (bgPath.length() > 0) {
            // A background picture wins over a colour; the colour is cleared so done returns only
            // the picture.
            bgColor = 0;
            backgroundView.setImageBitmap(BitmapLoader.loadScaledBitmap(this, bgPath, boxParams.width, boxParams.height));
        } else if (bgColor != 0) {
            backgroundView.setBackgroundColor(bgColor);
        } else {
            // INVISIBLE, not GONE, keeps the background view's place in the layout.
            backgroundView.setVisibility(View.INVISIBLE);
        }

        // Fonts: three pages of font grids; a pick reaches this screen through activeTarget.
        FontPagerAdapter.activeTarget = new TextEditorFontTarget(this);
        ViewPager pager = (ViewPager) findViewById(R.id.font_pager);
        pager.setAdapter(new FontPagerAdapter(this, getSupportFragmentManager()));
        TabIndicatorListener indicator = new TabIndicatorListener(this);
        pager.addOnPageChangeListener(indicator);
        // The listener reports only page changes, so the first page's dot is set by hand.
        indicator.onPageSelected(0);

        // Each list has its own adapter over the same swatches so that each can carry a different
        // callback.
        ColorAdapter textColors = new ColorAdapter(this, COLORS);
        textColors.listener = new TextColorCallback(this);
        showList(R.id.text_color_list, textColors);
        ColorAdapter shadowColors = new ColorAdapter(this, COLORS);
        shadowColors.listener = new ShadowColorCallback(this);
        showList(R.id.shadow_color_list, shadowColors);
        ColorAdapter bgColors = new ColorAdapter(this, COLORS);
        bgColors.listener = new BackgroundColorCallback(this);
        showList(R.id.bg_color_list, bgColors);

        try {
            String[] names = getAssets().list(TEXT_BG_FOLDER);
            // The asset listing is sorted so the pictures appear in name order.
            Arrays.sort(names);
            for (String name : names) {
                assetPaths.add(TEXT_BG_FOLDER + "/" + name);
            }
        } catch (IOException e) {
            // If the folder cannot be listed, the picture list stays empty.
            Log.e("TextActivity", "text backgrounds", e);
        }
        // The adapter gets the folder-prefixed paths built above.
        AssetImageAdapter images = new AssetImageAdapter(this, assetPaths);
        images.listener = new TextImageSelectListener(this);
        showList(R.id.bg_image_list, images);

        findViewById(R.id.btn_text_color_pick).setOnClickListener(new TextColorClickListener(this));
        findViewById(R.id.btn_shadow_color_pick).setOnClickListener(new TextShadowClickListener(this));
        findViewById(R.id.btn_bg_color_pick).setOnClickListener(new TextBackgroundClickListener(this));
        // Finishing without setResult gives the caller RESULT_CANCELED.
        findViewById(R.id.btn_text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done();
            }
        });
    }

    /**
     * Lays out a colour or picture list as one horizontal row.
     */
    private void showList(int id, RecyclerView.Adapter adapter) {
        RecyclerView list = (RecyclerView) findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    /** Sets the text colour (target 1) or the shadow colour (target 2). */
    public void applyColor(int color, int target) {
        // The target is recorded even when it is neither 1 nor 2, in which case nothing else
        // changes.
        lastColorTarget = target;
        if (target == 1) {
            textColor = color;
            textView.setTextColor(color);
        } else if (target == 2) {
            shadowColor = color;
            // The shadow keeps its current radius; only its colour changes.
            textView.setShadowLayer(shadowProgress, 0f, 0f, color);
        }
    }

    /** Returns the edited box under the keys it came with; place, size and rotation stay. */
    public void done() {
        Bundle b = new Bundle();
        b.putInt("X", extras.getInt("X", 0));
        b.putInt("Y", extras.getInt("Y", 0));
        // These use the same defaults as onCreate, so missing values come back as the sizes that
        // were previewed.
        b.putInt("wi", extras.getInt("wi", BitmapLoader.dpToPx(this, 200)));
        b.putInt("he", extras.getInt("he", BitmapLoader.dpToPx(this, 200)));
        // Only the text and its styling come from the edits.
        b.putString("text", textView.getText().toString());
        b.putString("fontName", fontPath);
        b.putInt("tColor", textColor);
        b.putInt("tAlpha", textAlpha);
        b.putInt("shadowColor", shadowColor);
        b.putInt("shadowProg", shadowProgress);
        b.putString("bgDrawable", bgPath);
        b.putInt("bgColor", bgColor);
        b.putInt("bgAlpha", bgAlpha);
        b.putFloat("rotation", extras.getFloat("rotation", 0f));
        // The result Intent carries only these extras.
        setResult(RESULT_OK, new Intent().putExtras(b));
        finish();
    }
}
