/*
 * A text sticker: a RelativeLayout that stacks a background image, a border image and a
 * StickerTextView, with a delete icon at top-left and a scale handle at bottom-right. Dragging the
 * scale handle resizes the sticker about its centre along its rotated axes and keeps stickerWidth
 * and stickerHeight in step with the layout. Most setters update one view and copy the value into
 * a field. getTextInfo packs those fields, the position and the rotation into a TextInfo, which
 * setTextInfo replays through the same setters. setBorderVisibility shows or hides the editing
 * chrome.
 */
package app.edit.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.background.changer.core.util.BitmapLoader;

import net.branobex.bgchanger.R;

public class StickerView extends RelativeLayout {

    /**
     * The size and start margins are taken on ACTION_DOWN; each move is measured from these, not
     * from the previous move, so truncation does not build up over a drag.
     */
    public int initialHeight;
    public int initialWidth;
    public int startLeftMargin;
    public int startTopMargin;

    public Context context;

    public StickerTextView textView;
    public ImageView scaleView;
    public ImageView borderView;
    public ImageView backgroundView;
    public ImageView deleteView;

    public float initialRotation;

    public int shadowColor;
    public int shadowProgress;
    public int textAlpha;
    public int textColor;
    /**
     * The size saved by getTextInfo and used when loading the background bitmap; it starts at
     * 200dp and follows the layout after each resize.
     */
    public int stickerWidth;
    public int stickerHeight;
    /**
     * The raw screen point where the resize drag began, not the sticker's own centre.
     */
    public int centerX;
    public int centerY;
    /**
     * Sets the size of both icons and is also the resize limit: an axis changes only while its new
     * size is larger than this.
     */
    public int iconSize;
    /**
     * Background alpha uses a 0–255 scale, while textAlpha uses 0–100, matching the divisors in
     * setBgAlpha and setTextAlpha.
     */
    public int bgAlpha;
    public int bgColor;
    public String text;
    public String fontPath;
    /**
     * An empty bgPath means there is no image background; setBgColor and setBgDrawable each clear
     * the other's value.
     */
    public String bgPath;

    public Animation borderShowAnim;
    public Animation zoomInAnim;
    public Animation zoomOutAnim;

    public StickerView(Context context) {
        super(context);

        bgAlpha = 255;
        bgColor = 0;
        bgPath = "";
        fontPath = "";
        text = "";
        shadowColor = 0;
        shadowProgress = 0;
        textAlpha = 100;
        textColor = Color.BLACK;

        this.context = context;

        textView = new StickerTextView(this.context);
        scaleView = new ImageView(this.context);
        borderView = new ImageView(this.context);
        backgroundView = new ImageView(this.context);
        deleteView = new ImageView(this.context);

        // dpToPx truncates: at density 2.625, 25dp becomes 65px and 200dp becomes 525px.
        iconSize = dpToPx(this.context, 25);
        stickerWidth = dpToPx(this.context, 200);
        stickerHeight = dpToPx(this.context, 200);

        scaleView.setImageResource(R.drawable.sticker_scale);
        backgroundView.setImageResource(0);
        deleteView.setImageResource(R.drawable.sticker_delete1);

        LayoutParams layoutParams = new LayoutParams(stickerWidth, stickerHeight);
        LayoutParams scaleLayoutParams = new LayoutParams(iconSize, iconSize);
        // This pins the scale handle to the bottom-right corner.
        scaleLayoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        scaleLayoutParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
        // The margins here are raw pixels, not dp.
        scaleLayoutParams.setMargins(5, 5, 5, 5);

        LayoutParams textViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textViewParams.setMargins(5, 5, 5, 5);
        textViewParams.addRule(END_OF, -1);

        LayoutParams deleteIconParams = new LayoutParams(iconSize, iconSize);
        deleteIconParams.addRule(ALIGN_PARENT_TOP, TRUE);
        deleteIconParams.addRule(ALIGN_PARENT_LEFT, TRUE);
        deleteIconParams.setMargins(5, 5, 5, 5);

        LayoutParams borderViewParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );

        LayoutParams bgViewParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );

        setLayoutParams(layoutParams);
        setBackgroundResource(R.drawable.border_gray);

        // The children are added back to front (background, border, text, then the two icons), so
        // the icons are drawn on top.
        addView(backgroundView);
        backgroundView.setLayoutParams(bgViewParams);
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);

        addView(borderView);
        borderView.setLayoutParams(borderViewParams);
        borderView.setTag("border_iv");

        addView(textView);
        textView.setText(this.text);
        textView.setTextColor(this.textColor);
        textView.setTextSize(1000.0f);
        textView.setLayoutParams(textViewParams);
        textView.setGravity(Gravity.CENTER);
        textView.setMinTextSize(10.0f);

        addView(deleteView);
        deleteView.setLayoutParams(deleteIconParams);
        deleteView.setOnClickListener(new StickerDeleteListener(this));

        addView(scaleView);
        scaleView.setLayoutParams(scaleLayoutParams);
        scaleView.setTag("scale_iv");
        // Only the scale handle resizes the sticker; the rest of the sticker has no touch listener
        // here.
        scaleView.setOnTouchListener(touchListener);

        // This records the rotation at construction; setTextInfo later overwrites it with the
        // saved rotation.
        initialRotation = getRotation();

        borderShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_anim1);
        zoomOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_zoom_out);
        zoomInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_zoom_in);
    }

    /**
     * The context argument is ignored; density comes from the system display metrics.
     */
    public int dpToPx(Context ctx, int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (density * dp);
    }

    public OnTouchListener touchListener = new OnTouchListener() {
        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Raw screen coordinates are used because the handle itself moves as the layout is
            // resized.
            int x = (int) motionEvent.getRawX();
            int y = (int) motionEvent.getRawY();
            LayoutParams layoutParams = (LayoutParams) getLayoutParams();

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    invalidate();
                    centerX = x;
                    centerY = y;
                    initialWidth = getWidth();
                    initialHeight = getHeight();
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    startLeftMargin = layoutParams.leftMargin;
                    startTopMargin = layoutParams.topMargin;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Project the drag onto the view's rotated axes and grow symmetrically
                    float angle = (float) Math.toDegrees(
                            Math.atan2(y - centerY, x - centerX)
                    );
                    // atan2 returns values from −180 to 180 degrees; this maps them into 0 to 360.
                    if (angle < 0) {
                        angle += 360;
                    }

                    int dx = x - centerX;
                    int dy = y - centerY;
                    double distance = Math.sqrt(dx * dx + dy * dy);

                    // The drag is projected onto the sticker's rotated axes. At rotation 0, a drag
                    // of (30, 40) has distance 50 and angle 53.13°, giving deltaWidth 30 and
                    // deltaHeight 40. At rotation 90 the same drag gives
                    // deltaWidth 40 and deltaHeight -30.
                    int deltaWidth = (int) (distance * Math.cos(
                            Math.toRadians(angle - getRotation())
                    ));
                    int deltaHeight = (int) (Math.sin(
                            Math.toRadians(angle - getRotation())
                    ) * distance);

                    // The delta is doubled for the size while the margin moves back by one delta,
                    // so both sides grow equally: width 400 with deltaWidth 30 becomes 460, and
                    // leftMargin drops by 30.
                    int newWidth = initialWidth + (deltaWidth * 2);
                    int newHeight = initialHeight + (deltaHeight * 2);

                    // Each axis is checked on its own, so an axis that would shrink to icon size
                    // keeps its last width and margin while the other axis still changes.
                    if (newWidth > iconSize) {
                        layoutParams.width = newWidth;
                        layoutParams.leftMargin = startLeftMargin - deltaWidth;
                    }
                    if (newHeight > iconSize) {
                        layoutParams.height = newHeight;
                        layoutParams.topMargin = startTopMargin - deltaHeight;
                    }

                    setLayoutParams(layoutParams);

                    // When an image background is set, it is reloaded at the new size on every
                    // move event.
                    if (!TextUtils.isEmpty(bgPath)) {
                        stickerWidth = getLayoutParams().width;
                        stickerHeight = getLayoutParams().height;
                        setBgDrawable(bgPath);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // The final size is saved when the finger lifts.
                    stickerWidth = getLayoutParams().width;
                    stickerHeight = getLayoutParams().height;
                    break;
            }
            // Returning true consumes every event, so the handle keeps receiving the move events
            // of the drag.
            return true;
        }
    };

    public String getText() {
        return textView.getText().toString();
    }

    /**
     * The rotation stored here is the view's current rotation, not initialRotation.
     */
    public TextInfo getTextInfo() {
        TextInfo textInfo = new TextInfo();
        textInfo.x = getX();
        textInfo.y = getY();
        textInfo.width = stickerWidth;
        textInfo.height = stickerHeight;
        textInfo.text = text;
        textInfo.fontName = fontPath;
        textInfo.textColor = textColor;
        textInfo.textAlpha = textAlpha;
        textInfo.shadowColor = shadowColor;
        textInfo.shadowProgress = shadowProgress;
        textInfo.bgColor = bgColor;
        textInfo.bgDrawable = bgPath;
        textInfo.bgAlpha = bgAlpha;
        textInfo.rotation = getRotation();
        return textInfo;
    }

    public void setBgAlpha(int alpha) {
        // Maps 0–255 to 0–1: for example 128 becomes about 0.5.
        backgroundView.setAlpha(alpha / 255.0f);
        bgAlpha = alpha;
    }

    public void setBgColor(int color) {
        bgPath = "";
        bgColor = color;
        backgroundView.setImageResource(0);
        backgroundView.setBackgroundColor(color);
    }

    /**
     * The bitmap is loaded at stickerWidth x stickerHeight, so those fields must be set before
     * this is called; the background colour is set to 0.
     */
    public void setBgDrawable(String path) {
        bgPath = path;
        bgColor = 0;
        backgroundView.setImageBitmap(
                BitmapLoader.loadBitmap(
                        context,
                        path,
                        stickerWidth,
                        stickerHeight
                )
        );
        backgroundView.setBackgroundColor(bgColor);
    }

    /**
     * Showing only acts when the border is hidden, so repeated calls do not restart the
     * animation.
     */
    public void setBorderVisibility(boolean isVisible) {
        // Hiding always takes effect and also removes the gray border background.
        if (!isVisible) {
            borderView.setVisibility(View.GONE);
            scaleView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            setBackgroundResource(0);
        } else {
            if (borderView.getVisibility() != View.VISIBLE) {
                borderView.setVisibility(View.VISIBLE);
                scaleView.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.VISIBLE);
                setBackgroundResource(R.drawable.border_gray);
                textView.startAnimation(borderShowAnim);
            }
        }
    }

    /**
     * The zoom-out animation plays on every call, including the replay from setTextInfo.
     */
    public void setText(String str) {
        textView.setText(str);
        text = str;
        textView.startAnimation(zoomOutAnim);
    }

    public void setTextAlpha(int alpha) {
        textView.setAlpha(alpha / 100.0f);
        textAlpha = alpha;
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
        textColor = color;
    }

    /**
     * If creating the typeface throws, the font and fontPath both stay unchanged.
     */
    public void setTextFont(String fontName) {
        try {
            textView.setTypeface(
                    Typeface.createFromAsset(
                            context.getAssets(),
                            fontName
                    )
            );
            fontPath = fontName;
        } catch (Exception e) {
        }
    }

    /**
     * The fields are set first, because setters such as setBgDrawable read stickerWidth and
     * stickerHeight; the layout size is written last.
     */
    public void setTextInfo(TextInfo textInfo) {
        stickerWidth = textInfo.width;
        stickerHeight = textInfo.height;
        text = textInfo.text;
        fontPath = textInfo.fontName;
        textColor = textInfo.textColor;
        textAlpha = textInfo.textAlpha;
        shadowColor = textInfo.shadowColor;
        shadowProgress = textInfo.shadowProgress;
        bgColor = textInfo.bgColor;
        bgPath = textInfo.bgDrawable;
        bgAlpha = textInfo.bgAlpha;
        initialRotation = textInfo.rotation;

        setX(textInfo.x);
        setY(textInfo.y);
        setText(text);
        setTextFont(fontPath);
        setTextColor(textColor);
        setTextAlpha(textAlpha);
        setTextShadowColor(shadowColor);
        setTextShadowProg(shadowProgress);

        // A bgColor of 0 means no colour, so the background colour is cleared instead.
        if (bgColor != 0) {
            setBgColor(bgColor);
        } else {
            backgroundView.setBackgroundColor(0);
        }

        if (TextUtils.isEmpty(bgPath)) {
            backgroundView.setImageBitmap(null);
        } else {
            setBgDrawable(bgPath);
        }

        setBgAlpha(bgAlpha);
        setRotation(initialRotation);

        getLayoutParams().width = stickerWidth;
        getLayoutParams().height = stickerHeight;
    }

    /**
     * Both shadow setters pass the current radius and colour together, so they can be called in
     * either order; for example, progress 10 gives a 10px glow with no offset.
     */
    public void setTextShadowColor(int color) {
        shadowColor = color;
        textView.setShadowLayer(
                shadowProgress,
                0.0f,
                0.0f,
                shadowColor
        );
    }

    public void setTextShadowProg(int progress) {
        shadowProgress = progress;
        textView.setShadowLayer(
                shadowProgress,
                0.0f,
                0.0f,
                shadowColor
        );
    }
}
