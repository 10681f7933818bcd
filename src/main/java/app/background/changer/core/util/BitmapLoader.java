/*
 * Static helpers for the bitmaps the editors pass around: decoding from files, content Uris and
 * assets, using power-of-two subsampling followed by an exact fit to a longest side, turning by
 * EXIF degrees, and writing PNGs. saveBitmap and loadSavedBitmap form a pair around one cache
 * file, so a screen must save before the next screen loads, and each save replaces the last. The
 * loadBitmap overloads only forward to the named decoders.
 */
package app.background.changer.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads, scales and saves the bitmaps the editors work on. The picture being cut out travels
 * between the screens as one cache file, temp.png in the app's cache dir.
 */
public final class BitmapLoader {

    public static final String TEMP_FILE = "temp.png";

    private BitmapLoader() {
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 25 dp at density 1.5 is 37.5, which becomes 38.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Fits the bitmap into width x height, keeping its ratio. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // The smaller ratio keeps both sides inside the box: 400x200 into 100x100 gives min(0.25,
        // 0.5) = 0.25 and a 100x50 result. A picture smaller than the box is scaled up.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // At least 1, because createScaledBitmap rejects a zero width or height, which rounding a
        // very thin picture could give.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    public static File tempFile(Context context) {
        // The cache dir is private to the app, and the system may empty it when space runs low.
        return new File(context.getCacheDir(), TEMP_FILE);
    }

    private static boolean writePng(Bitmap bitmap, File file) {
        // Try-with-resources closes the stream on every path; a FileNotFoundException from opening
        // it is caught below as an IOException.
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returns false when encoding fails without throwing; PNG ignores the quality
            // value.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("BitmapLoader", "writePng " + file, e);
            return false;
        }
    }

    /** Writes the bitmap as the shared cache file temp.png. */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        // The boolean from writePng is dropped, so a failed write is seen only in the log.
        writePng(bitmap, tempFile(context));
    }

    /** Writes the bitmap as Pictures/PhotoEditor/Photo_<millis>.png; its path, or null on failure. */
    public static String savePhoto(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoEditor");
        // The result is not checked; if the folder can't be made, the write below fails and null
        // is returned.
        dir.mkdirs();
        File file = new File(dir, "Photo_" + System.currentTimeMillis() + ".png");
        return writePng(bitmap, file) ? file.getAbsolutePath() : null;
    }

    /** Reads the shared cache file temp.png, or null when there is none. */
    public static Bitmap loadSavedBitmap(Context context) {
        File file = tempFile(context);
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Mutable so that callers can draw on or change the returned bitmap in place.
        options.inMutable = true;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public static Bitmap loadBitmap(Context context) {
        return loadSavedBitmap(context);
    }

    /**
     * Finds the largest power of two that still leaves the longer side at or above maxSide, so the
     * later fit only ever shrinks. For a 4000x3000 file and maxSide 1000, 4000/2 = 2000 and 4000/4
     * = 1000 both pass but 4000/8 = 500 does not, so 4 is returned and the decode is 1000x750. A
     * maxSide of 0 or less gives 1.
     */
    private static int sampleSize(int width, int height, int maxSide) {
        int sample = 1;
        while (maxSide > 0 && Math.max(width, height) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap fit(Bitmap bitmap, int maxSide) {
        // Also passes through a null decode and pictures already within maxSide. For 3000 px and
        // maxSide 1000 the sample is 2 and the decode is 1500 px, which this then scales to 1000.
        if (bitmap == null || maxSide <= 0 || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= maxSide) {
            return bitmap;
        }
        return scaleBitmap(bitmap, maxSide, maxSide);
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        // Multiples of 360, including 0, return the same object rather than a copy.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The filter flag smooths the turned pixels; for 90 and 270 the result's width and height
        // swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Decodes a file within maxSide and turns it by the orientation in degrees. */
    public static Bitmap decodeBitmap(String path, int maxSide, int orientation) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the size into outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A size of 0 or less means the file is missing or is not an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxSide);
        // Subsample on decode, fit to maxSide, then turn, so the turned copy is made from the
        // already reduced picture.
        return rotate(fit(BitmapFactory.decodeFile(path, options), maxSide), orientation);
    }

    public static Bitmap loadBitmapFromPath(String path, int maxSide, int orientation) {
        return decodeBitmap(path, maxSide, orientation);
    }

    /** Decodes a content or file Uri within maxSide. */
    public static Bitmap loadBitmapFromUri(Uri uri, Context context, int maxSide) {
        if (uri == null) {
            return null;
        }
        // Errors opening either stream give null: a missing file arrives as FileNotFoundException,
        // and a lack of read permission as SecurityException.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // A stream can be read only once, so the size pass and the pixel pass each open their
            // own.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxSide);
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return fit(BitmapFactory.decodeStream(in, null, options), maxSide);
            }
        } catch (IOException | SecurityException e) {
            Log.e("BitmapLoader", "loadBitmapFromUri " + uri, e);
            return null;
        }
    }

    public static Bitmap loadBitmap(Uri uri, Context context, int maxSide) {
        return loadBitmapFromUri(uri, context, maxSide);
    }

    /** Decodes an asset file, or null when it can't be read. */
    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            // decodeStream also returns null when the asset exists but is not an image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("BitmapLoader", "loadAssetBitmap " + assetPath, e);
            return null;
        }
    }

    /** Decodes an asset file scaled to width x height. */
    public static Bitmap loadScaledBitmap(Context context, String assetPath, int width, int height) {
        Bitmap bitmap = loadAssetBitmap(context, assetPath);
        // A size of 0 or less returns the asset at its own size.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // Stretches to exactly width x height, unlike scaleBitmap, which keeps the ratio.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap loadBitmap(Context context, String assetPath, int width, int height) {
        return loadScaledBitmap(context, assetPath, width, height);
    }
}
