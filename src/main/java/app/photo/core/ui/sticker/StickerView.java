/*
 * Holds a list of stickers in drawing order and draws them over its child views, then draws a
 * white outline and the four corner icons of the selected one. A first finger down picks an icon
 * of the selected sticker first, or else the topmost sticker under the finger, and records the
 * touch against the sticker's centre and matrix. Later moves either go to that icon's handler or
 * drag the sticker. The operation listener, which may be null, is told of selection, drags, clicks
 * and clearing.
 */
package app.photo.core.ui.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import net.branobex.bgchanger.R;
import sticker.handler.EditStickerHandler;
import sticker.handler.FlipStickerHandler;
import sticker.handler.RemoveStickerHandler;
import sticker.handler.StickerTouchHandler;
import sticker.handler.ZoomRotateStickerHandler;

/**
 * Draws its stickers over its children. A touch selects the sticker under it and drags it; the
 * selected sticker shows four corner icons (remove, flip, edit, zoom and rotate) whose handlers
 * run the gesture.
 */
public class StickerView extends FrameLayout {

    public interface StickerOperationListener {
        void onStickerSelected(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragStart(Sticker sticker);

        void onStickerDragEnd(Sticker sticker);

        void onStickerTouchDown(float x, float y);

        void onStickerFlipped(Sticker sticker);

        void onStickerEdit(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onSelectionCleared();

        void onStickerReselected(Sticker sticker);

        void onStickerDrag(float x, float y);

        void onStickerTouchUp(float x, float y);
    }

    /** One corner icon: its drawable, the corner (index into Sticker.getMappedPoints) and handler. */
    public static class StickerIcon {
        public final Drawable drawable;
        public final int corner;
        public final StickerTouchHandler handler;

        public StickerIcon(Drawable drawable, int corner, StickerTouchHandler handler) {
            this.drawable = drawable;
            this.corner = corner;
            this.handler = handler;
        }
    }

    /**
     * Each corner value times two is the x index of that corner in the array from getMappedPoints,
     * with y at the next index.
     */
    public static final int CORNER_LEFT_TOP = 0, CORNER_RIGHT_TOP = 1, CORNER_LEFT_BOTTOM = 2, CORNER_RIGHT_BOTTOM = 3;

    public List<Sticker> stickers = new ArrayList<>();
    /**
     * The selected sticker, which gets the outline and icons; it is null when nothing is selected.
     */
    public Sticker handlingSticker;
    public Sticker lastHandlingSticker;
    public StickerOperationListener operationListener;
    public final List<StickerIcon> icons = new ArrayList<>();
    /**
     * midPoint, initialDistance, initialAngle and initialMatrix are the baseline taken on finger
     * down; the drag rebuilds matrix from initialMatrix on each move.
     */
    public PointF midPoint = new PointF();
    public Matrix matrix = new Matrix();
    public Matrix initialMatrix = new Matrix();
    public float initialDistance;
    public float initialAngle;
    public int iconRadius;
    private StickerIcon currentIcon;
    private boolean dragging;
    /**
     * Set once the finger has moved more than half an icon radius from where it went down; it
     * decides whether the touch counts as a click.
     */
    private boolean moved;
    private float downX, downY;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Twelve density-independent pixels, so at density 3 each icon is drawn 72 px across.
        iconRadius = (int) (12 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
        icons.add(new StickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_delete1), CORNER_LEFT_TOP, new RemoveStickerHandler()));
        icons.add(new StickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_flip), CORNER_RIGHT_TOP, new FlipStickerHandler()));
        icons.add(new StickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_edit), CORNER_LEFT_BOTTOM, new EditStickerHandler()));
        icons.add(new StickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_scale), CORNER_RIGHT_BOTTOM, new ZoomRotateStickerHandler()));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // List order is drawing order, so later stickers cover earlier ones.
        for (Sticker sticker : stickers) {
            if (sticker.visible) {
                sticker.draw(canvas);
            }
        }
        if (handlingSticker != null && handlingSticker.visible) {
            float[] p = handlingSticker.getMappedPoints();
            // The four edges join the mapped corners, so the outline turns and scales with the
            // sticker.
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
            for (StickerIcon icon : icons) {
                int x = (int) p[icon.corner * 2], y = (int) p[icon.corner * 2 + 1];
                icon.drawable.setBounds(x - iconRadius, y - iconRadius, x + iconRadius, y + iconRadius);
                icon.drawable.draw(canvas);
            }
        }
    }

    private StickerIcon findIcon(float x, float y) {
        if (handlingSticker == null) {
            return null;
        }
        float[] p = handlingSticker.getMappedPoints();
        for (StickerIcon icon : icons) {
            // The hit area is one and a half icon radii, for example 54 px around the corner at
            // density 3, and the first icon in the list wins where areas overlap.
            if (distance(p[icon.corner * 2], p[icon.corner * 2 + 1], x, y) <= iconRadius * 1.5f) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        // The search runs from the end, the reverse of drawing order, so the sticker drawn on top
        // is the one picked.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (sticker.visible && sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                // Icons are tested before stickers because they sit on the selection's corners and
                // may overlap another sticker.
                currentIcon = findIcon(x, y);
                if (currentIcon == null) {
                    Sticker touched = findSticker(x, y);
                    if (touched == null) {
                        if (handlingSticker != null) {
                            setHandlingSticker(null);
                            if (operationListener != null) {
                                operationListener.onSelectionCleared();
                            }
                        }
                        // Returning false on down means this view receives no more events of this
                        // gesture.
                        return false;
                    }
                    boolean reselected = touched == handlingSticker;
                    setHandlingSticker(touched);
                    dragging = true;
                    if (operationListener != null) {
                        operationListener.onStickerTouchDown(x, y);
                        if (reselected) {
                            operationListener.onStickerReselected(touched);
                        } else {
                            operationListener.onStickerSelected(touched);
                        }
                        operationListener.onStickerDragStart(touched);
                    }
                }
                if (handlingSticker != null) {
                    // The baseline is taken for icon touches too, before the handler's onDown
                    // below, so it is ready when the handler runs.
                    midPoint = handlingSticker.getMappedCenter();
                    initialDistance = distance(midPoint.x, midPoint.y, x, y);
                    initialAngle = angle(midPoint.x, midPoint.y, x, y);
                    initialMatrix.set(handlingSticker.matrix);
                }
                if (currentIcon != null) {
                    currentIcon.handler.onDown(this, event);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Within a gesture the flag only ever turns on; for example, at density 3 a drift
                // above 18 px makes it stay set.
                moved |= distance(downX, downY, x, y) > iconRadius / 2f;
                if (currentIcon != null) {
                    currentIcon.handler.onMove(this, event);
                } else if (dragging && handlingSticker != null) {
                    // Starting again from initialMatrix each time and adding the full offset from
                    // the down point keeps small steps from adding up.
                    matrix.set(initialMatrix);
                    matrix.postTranslate(x - downX, y - downY);
                    handlingSticker.matrix.set(matrix);
                    if (operationListener != null) {
                        operationListener.onStickerDrag(x, y);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL takes the same path as a lift, so a cancelled touch that never
                // moved is also reported as a click.
                if (currentIcon != null) {
                    currentIcon.handler.onUp(this, event);
                } else if (dragging && handlingSticker != null && operationListener != null) {
                    operationListener.onStickerDragEnd(handlingSticker);
                    if (!moved) {
                        operationListener.onStickerClicked(handlingSticker);
                    }
                }
                if (operationListener != null) {
                    operationListener.onStickerTouchUp(x, y);
                }
                // Cleared here so the next down starts with no icon and no drag.
                currentIcon = null;
                dragging = false;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** Angle in degrees of the line from (x1, y1) to (x2, y2). */
    public float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /** Adds the sticker centred in the view, scaled to at most half its size, and selects it. */
    public void addSticker(Sticker sticker) {
        float w = getWidth(), h = getHeight();
        // Example: in a 1000 x 800 view, a 2000 x 1000 sticker gets min(500/2000, 400/1000) =
        // 0.25, while a small sticker keeps scale 1 because of the cap.
        float scale = Math.min(1f, Math.min(w / 2f / sticker.getWidth(), h / 2f / sticker.getHeight()));
        // The translate centres the unscaled sticker, then the scale about the view's centre
        // shrinks it in place; the view must already be laid out so that its size is not zero.
        sticker.matrix.setTranslate((w - sticker.getWidth()) / 2f, (h - sticker.getHeight()) / 2f);
        sticker.matrix.postScale(scale, scale, w / 2f, h / 2f);
        stickers.add(sticker);
        // Unlike a touch, adding a sticker calls only onStickerSelected, with no drag or touch
        // callbacks.
        setHandlingSticker(sticker);
        if (operationListener != null) {
            operationListener.onStickerSelected(sticker);
        }
    }

    public List<Sticker> getStickers() {
        // Returns the live list itself, so changes to it show at the next redraw.
        return stickers;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /** Selects the sticker (null clears); the one selected before is kept as lastHandlingSticker. */
    public void setHandlingSticker(Sticker sticker) {
        // Clearing with null keeps lastHandlingSticker pointing at the sticker that was selected
        // last.
        if (handlingSticker != null) {
            lastHandlingSticker = handlingSticker;
        }
        handlingSticker = sticker;
        invalidate();
    }

    public Sticker getLastHandlingSticker() {
        return lastHandlingSticker;
    }

    public StickerOperationListener getOnStickerOperationListener() {
        return operationListener;
    }

    public void setOnStickerOperationListener(StickerOperationListener listener) {
        operationListener = listener;
    }
}
