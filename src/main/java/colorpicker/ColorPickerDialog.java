package colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.branobex.bgchanger.R;

import yuku.ambilwarna.AmbilWarnaHue;
import yuku.ambilwarna.AmbilWarnaSquare;

/**
 * A dialog in which the user picks a color by hue, saturation and brightness.
 */
public class ColorPickerDialog {

    public final OnColorListener listener;
    public final View viewHue;
    public final AmbilWarnaSquare viewSatBri;
    public final ImageView viewCursor;
    public final View aw_overlay;
    public final View aw_oldColor;
    public final View aw_newColor;
    public final ImageView aw_target;
    public final ViewGroup viewContainer;
    public final ImageView aw_alphaCursor;
    public final ImageView aw_alphaCheckered;
    public final AlertDialog dialog;
    public final float[] hsv = new float[3];
    public int alpha;

    /**
     * Interface that must be implemented by a class to consume the result of the color picker dialog.
     */
    public interface OnColorListener {

        /**
         * Called when a color is chosen by the user. The dialog will be closed automatically.
         *
         * @param dialog The dialog instance.
         * @param color  The chosen color.
         */
        void onOk(ColorPickerDialog dialog, int color);

        /**
         * Called when the user has canceled the color picker dialog. The dialog will close automatically.
         *
         * @param dialog The dialog instance.
         */
        void onCancel(ColorPickerDialog dialog);
    }

    /**
     * @param context      The current context.
     * @param color        The initial color of the dialog.
     * @param listener     The Ok, Cancel listener for the dialog.
     */
    public ColorPickerDialog(final Context context, final int color, final OnColorListener listener) {
        this.listener = listener;
        // ORing in 0xff000000 forces full opacity, so 0x00336699 becomes 0xff336699 and alpha
        // below is always 255 here.
        int initialColor = color | 0xff000000; // make sure the input color has the alpha value
        Color.colorToHSV(initialColor, hsv);
        alpha = Color.alpha(initialColor);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ambilwarna_dialog, null);
        viewHue = view.findViewById(R.id.ambilwarna_viewHue);
        viewSatBri = view.findViewById(R.id.ambilwarna_viewSatBri);
        viewCursor = view.findViewById(R.id.ambilwarna_cursor);
        aw_oldColor = view.findViewById(R.id.ambilwarna_oldColor);
        aw_newColor = view.findViewById(R.id.ambilwarna_newColor);
        aw_target = view.findViewById(R.id.ambilwarna_target);
        viewContainer = view.findViewById(R.id.ambilwarna_viewContainer);
        aw_overlay = view.findViewById(R.id.ambilwarna_overlay);
        aw_alphaCursor = view.findViewById(R.id.ambilwarna_alphaCursor);
        aw_alphaCheckered = view.findViewById(R.id.ambilwarna_alphaCheckered);

        // The overlay and the alpha controls stay hidden; only hue, saturation and brightness are
        // editable.
        aw_overlay.setVisibility(View.GONE); // hide initially
        aw_alphaCursor.setVisibility(View.GONE);
        aw_alphaCheckered.setVisibility(View.GONE);

        AmbilWarnaHue.setHue(viewSatBri, getHue());
        aw_oldColor.setBackgroundColor(initialColor);
        aw_newColor.setBackgroundColor(initialColor);

        viewHue.setOnTouchListener(new HueTouchListener(this));
        viewSatBri.setOnTouchListener(new SatBriTouchListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setPositiveButton(android.R.string.ok, new PositiveClickListener(this))
                .setNegativeButton(android.R.string.cancel, new NegativeClickListener(this))
                .setOnCancelListener(new CancelListener(this));

        dialog = builder.create();
        // Zero spacing lets the inflated layout reach the dialog edges.
        dialog.setView(view, 0, 0, 0, 0);

        // cursor positions need the measured sizes, so they are set after the first layout
        ViewTreeObserver vto = view.getViewTreeObserver();
        // Before the first layout the measured sizes are 0, so placing the cursors here would put
        // them at the container origin.
        vto.addOnGlobalLayoutListener(new GlobalLayoutListener(this, view));
    }



    /**
     * The hue, saturation and brightness come from hsv, and the alpha comes from the alpha field.
     */
    public static int getColor(ColorPickerDialog dialog) {
        // HSVToColor returns an opaque color. The mask drops its alpha byte, and the stored alpha
        // is put in its place, so alpha 0x80 gives 0x80rrggbb.
        return Color.HSVToColor(dialog.hsv) & 0x00ffffff | (dialog.alpha << 24);
    }

    public static void updateOverlay(ColorPickerDialog dialog) {
        // Gradient runs from the current fully opaque color at the top to transparent at the
        // bottom.
        int colors[] = {Color.HSVToColor(dialog.hsv), Color.TRANSPARENT};
        GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        //noinspection deprecation
        dialog.aw_overlay.setBackgroundDrawable(grad);
    }


    /**
     * @return the hue value [0-360] of this color.
     */
    public final float getHue() {
        return (hsv[0]);
    }

    /**
     * Inverse of the hue touch mapping. It needs measured sizes, so it is only meaningful after
     * layout.
     */
    public void updateCursorPosition() {
        float hue = getHue();
        // For example, with height 300 and hue 90, y is 300 - 75 = 225.
        float y = viewHue.getMeasuredHeight() - (hue * viewHue.getMeasuredHeight() / 360.f);
        // Hue 0 would sit on the bottom edge, so it is drawn at the top, where 360, the same
        // color, maps.
        if (y == viewHue.getMeasuredHeight()) y = 0.f;
        RelativeLayout.LayoutParams layoutParams_cursor = (RelativeLayout.LayoutParams) viewCursor.getLayoutParams();
        // Subtracting half the cursor size centres it on the point. The container padding is
        // subtracted because margins start inside that padding.
        layoutParams_cursor.leftMargin = (int) (viewHue.getLeft() - Math.floor(viewCursor.getMeasuredWidth() / 2) - viewContainer.getPaddingLeft());
        layoutParams_cursor.topMargin = (int) (viewHue.getTop() + y - Math.floor(viewCursor.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());
        viewCursor.setLayoutParams(layoutParams_cursor);
    }

    /**
     * Mirrors the touch mapping in the square: saturation sets x, and inverted brightness sets y.
     */
    public void updateTargetPosition() {
        // For example, saturation 0.5 in a 200-wide square gives x 100.
        float x = hsv[1] * viewSatBri.getMeasuredWidth();
        float y = (1 - hsv[2]) * viewSatBri.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams_target = (RelativeLayout.LayoutParams) aw_target.getLayoutParams();
        layoutParams_target.leftMargin = (int) (viewSatBri.getLeft() + x - Math.floor(aw_target.getMeasuredWidth() / 2) - viewContainer.getPaddingLeft());
        layoutParams_target.topMargin = (int) (viewSatBri.getTop() + y - Math.floor(aw_target.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());
        aw_target.setLayoutParams(layoutParams_target);
    }
}
