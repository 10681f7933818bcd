/*
 * Builds a sticker as a RelativeLayout of four image views and lets a StickerTouchListener drive
 * its touch gestures. Its callback raises the sticker above its siblings and reports touch down
 * and up as coming from this view. setComponentInfo must be called to give the sticker its size,
 * place, turn and picture, and setBorderVisibility toggles the editing frame. The delete and apply
 * handles pass this view to their own click listeners.
 */
package app.edit.handler;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.background.changer.core.util.BitmapLoader;
import app.edit.handler.touch.StickerTouchListener;

import net.branobex.bgchanger.R;

/**
 * A sticker placed on the add-background canvas: its asset picture inside a border, with a
 * delete handle (top left) and an apply handle (top right). It moves, scales and turns by touch
 * and tells its listener when a touch starts and ends.
 */
public class OverlayView extends RelativeLayout {

    /** Told when the sticker is touched and released. */
    public interface OverlayListener {
        void onTouchDown(View view);

        void onTouchUp(View view);
    }

    /**
     * May be null; each call checks it first.
     */
    public OverlayListener overlayListener;
    public ImageView overlayView;
    public ImageView borderView;
    public ImageView deleteView;
    public ImageView applyView;
    public Animation removeAnim;
    /**
     * Shown only when path is null.
     */
    public Uri imageUri;
    public String path;
    /**
     * 25 dp in pixels. Half of it insets the picture and the border, so each handle sits centred
     * on a corner of the border.
     */
    public int iconSize;

    public OverlayView(Context context) {
        super(context);
        iconSize = BitmapLoader.dpToPx(context, 25);
        int half = iconSize / 2;

        overlayView = new ImageView(context);
        overlayView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // At density 2, iconSize is 50 px, so the picture sits 25 px inside every edge.
        imageParams.setMargins(half, half, half, half);
        addView(overlayView, imageParams);

        // Children are drawn in the order they are added, so the border lies over the picture and
        // the handles over both; touches reach the handles first.
        borderView = new ImageView(context);
        borderView.setBackgroundResource(R.drawable.border_gray);
        LayoutParams borderParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        borderParams.setMargins(half, half, half, half);
        addView(borderView, borderParams);

        deleteView = new ImageView(context);
        deleteView.setImageResource(R.drawable.sticker_delete1);
        LayoutParams deleteParams = new LayoutParams(iconSize, iconSize);
        deleteParams.addRule(ALIGN_PARENT_TOP, TRUE);
        deleteParams.addRule(ALIGN_PARENT_LEFT, TRUE);
        addView(deleteView, deleteParams);
        deleteView.setOnClickListener(new OverlayDeleteListener(this));

        applyView = new ImageView(context);
        applyView.setImageResource(R.drawable.overlay_apply);
        LayoutParams applyParams = new LayoutParams(iconSize, iconSize);
        applyParams.addRule(ALIGN_PARENT_TOP, TRUE);
        applyParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
        addView(applyView, applyParams);
        applyView.setOnClickListener(new ApplyClickListener(this));

        removeAnim = AnimationUtils.loadAnimation(context, R.anim.scale_zoom_in);

        // Moves, scales and turns the whole sticker; the listener hears of touch down and up.
        StickerTouchListener touchListener = new StickerTouchListener();
        touchListener.scaleEnabled = true;
        touchListener.minScale = 0.3f;
        // Each callback passes OverlayView.this rather than the touched view, so the listener
        // always receives the sticker.
        touchListener.callback = new StickerTouchListener.Callback() {
            @Override
            public void onTouchDown(View view) {
                if (overlayListener != null) {
                    overlayListener.onTouchDown(OverlayView.this);
                }
            }

            @Override
            public void onTouchCallback(View view) {
                // Raises this sticker above the other children of its parent.
                bringToFront();
            }

            @Override
            public void onTouchUp(View view) {
                if (overlayListener != null) {
                    overlayListener.onTouchUp(OverlayView.this);
                }
            }

            @Override
            public void onTouchUpCallback(View view) {
            }
        };
        // Set on the whole layout; the handles' click listeners take clicks in their own areas
        // first.
        setOnTouchListener(touchListener);
    }

    /** Places and sizes the sticker and shows its asset picture. */
    public void setComponentInfo(ItemInfo info) {
        // Fresh params drop any earlier margins or rules; width and height are in pixels.
        LayoutParams params = new LayoutParams(info.width, info.height);
        setLayoutParams(params);
        // setX and setY place the view's left and top edges within the parent, whatever its layout
        // position.
        setX(info.posX);
        setY(info.posY);
        // Turns about the view's pivot, which by default is its centre.
        setRotation(info.rotation);
        path = info.path;
        imageUri = info.imageUri;
        // An asset path wins when both are set. The asset is decoded at full size, and a failed
        // decode leaves the picture empty.
        if (path != null) {
            overlayView.setImageBitmap(BitmapLoader.loadAssetBitmap(getContext(), path));
        } else if (imageUri != null) {
            overlayView.setImageURI(imageUri);
        }
    }

    /** The border and both handles show or hide together. */
    public void setBorderVisibility(boolean visible) {
        // GONE also stops the handles from taking clicks.
        int visibility = visible ? View.VISIBLE : View.GONE;
        borderView.setVisibility(visibility);
        deleteView.setVisibility(visibility);
        applyView.setVisibility(visibility);
    }
}
