/*
 * Keeps each picture's cell as fractions of the frame, so the same layout draws on screen and,
 * through createBitmap, at any export size. onDraw and createBitmap share drawFrame and differ
 * only in the selection border. handlingPiece is the shared selection: a finished tap sets it
 * through findPiece, replace writes into it, and setPictures clears it along with the old pieces.
 */
package net.branobex.bgchanger.editor.featuresfoto.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A square frame split into one piece per picture: rows of near-equal cells, each picture
 * centre-cropped into its cell. A touch selects the piece under it; replace puts a new picture
 * into the selected piece.
 */
public class PuzzleView extends View {

    /** One picture of the collage and its cell, in fractions of the frame. */
    public static class Piece {
        public Bitmap bitmap;
        public String path;
        /**
         * Left, top, right and bottom lie in 0..1; a right or bottom of exactly 1 marks a piece on
         * the frame's far edge.
         */
        public final RectF area;

        public Piece(Bitmap bitmap, String path, RectF area) {
            this.bitmap = bitmap;
            this.path = path;
            this.area = area;
        }
    }

    public final List<Piece> pieces = new ArrayList<>();
    public Piece handlingPiece;
    /** Gap between pieces and around the frame, as a fraction of the frame's side. */
    public float gap = 0.01f;
    public int frameColor = Color.WHITE;
    public int selectedColor = Color.rgb(255, 87, 34);

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    /** Lays the pictures out as the pieces of one frame; a path whose bitmap is null is skipped. */
    public void setPictures(List<Bitmap> bitmaps, List<String> paths) {
        pieces.clear();
        handlingPiece = null;
        // Indexes of the non-null bitmaps, so the layout counts only pictures that will be drawn
        // and each keeps its own path.
        List<Integer> kept = new ArrayList<>();
        for (int i = 0; i < bitmaps.size(); i++) {
            if (bitmaps.get(i) != null) {
                kept.add(i);
            }
        }
        int count = kept.size();
        if (count > 0) {
            // Example: 5 pictures give 3 columns and 2 rows; row 0 gets 5/2 + 1 = 3 pieces and row
            // 1 gets 2. Because the first count % rows rows take one extra, the rows always add up
            // to count and index never runs past kept.
            int columns = (int) Math.ceil(Math.sqrt(count));
            int rows = (int) Math.ceil(count / (float) columns);
            int index = 0;
            for (int row = 0; row < rows; row++) {
                int inRow = count / rows + (row < count % rows ? 1 : 0);
                for (int col = 0; col < inRow; col++) {
                    RectF area = new RectF(col / (float) inRow, row / (float) rows,
                            (col + 1) / (float) inRow, (row + 1) / (float) rows);
                    int source = kept.get(index++);
                    // paths needs an entry at every index that has a bitmap.
                    pieces.add(new Piece(bitmaps.get(source), paths.get(source), area));
                }
            }
        }
        invalidate();
    }

    /** Puts the bitmap into the selected piece; without a selection nothing changes. */
    public void replace(Bitmap bitmap, String path) {
        // A null bitmap is ignored too, so the piece keeps its picture and path.
        if (handlingPiece == null || bitmap == null) {
            return;
        }
        handlingPiece.bitmap = bitmap;
        handlingPiece.path = path;
        invalidate();
    }

    /** The piece under a point of this view, or null. */
    public Piece findPiece(float x, float y) {
        for (Piece piece : pieces) {
            // Uses the view's current size, so a tap in a gap or the outer margin matches no
            // piece.
            if (cellRect(piece, getWidth(), getHeight()).contains(x, y)) {
                return piece;
            }
        }
        return null;
    }

    /** A piece's cell inside a frame of the given size, less the gap. */
    public RectF cellRect(Piece piece, int width, int height) {
        // Example: a 1000 px square with gap 0.01 gives g = 10; in a 2x2 grid the top-left cell
        // becomes (10, 10, 500, 500) and its right neighbour (510, 10, 990, 500), so inner gaps
        // and the outer margin are all 10 px.
        float g = gap * Math.min(width, height);
        // Left and top always take the gap; right and bottom take it only on the frame's edge,
        // since the next cell's own left or top gap already separates them.
        return new RectF(piece.area.left * width + g, piece.area.top * height + g,
                piece.area.right * width - (piece.area.right >= 1f ? g : 0f),
                piece.area.bottom * height - (piece.area.bottom >= 1f ? g : 0f));
    }

    /** The collage drawn at the given size, without the selection mark. */
    public Bitmap createBitmap(int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawFrame(new Canvas(result), width, height, false);
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With no height limit, as inside a scroll container, the width alone sets the side.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawFrame(canvas, getWidth(), getHeight(), true);
    }

    private void drawFrame(Canvas canvas, int width, int height, boolean showSelection) {
        canvas.drawColor(frameColor);
        for (Piece piece : pieces) {
            RectF cell = cellRect(piece, width, height);
            Bitmap bitmap = piece.bitmap;
            canvas.drawBitmap(bitmap, centerCrop(bitmap, cell), cell, bitmapPaint);
            if (showSelection && piece == handlingPiece) {
                borderPaint.setColor(selectedColor);
                // Insetting by half the stroke keeps the whole border inside the cell instead of
                // half over the gap.
                float inset = borderPaint.getStrokeWidth() / 2;
                canvas.drawRect(cell.left + inset, cell.top + inset, cell.right - inset, cell.bottom - inset, borderPaint);
            }
        }
    }

    private static Rect centerCrop(Bitmap bitmap, RectF cell) {
        // The larger fit ratio makes the bitmap cover the cell, with the excess cut evenly from
        // both sides. Example: a 400x200 bitmap in a 100x100 cell gives scale 0.5, a 200x200
        // source region and Rect(100, 0, 300, 200).
        float scale = Math.max(cell.width() / bitmap.getWidth(), cell.height() / bitmap.getHeight());
        int w = Math.min(bitmap.getWidth(), Math.round(cell.width() / scale));
        int h = Math.min(bitmap.getHeight(), Math.round(cell.height() / scale));
        int left = (bitmap.getWidth() - w) / 2;
        int top = (bitmap.getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                // The selection is taken where the finger lifts; lifting over a gap clears it.
                handlingPiece = findPiece(event.getX(), event.getY());
                invalidate();
                performClick();
                return true;
            default:
                return true;
        }
    }
}
