/*
 * Shows a bitmap and re-renders it from three seek values: contrast, brightness and saturation.
 * setOrgBit must be called before applyFilters, because it stores the mutable copy that
 * applyFilters reads. applyFilters shows a blocking progress dialog and builds the three filters
 * on a worker thread. The worker then runs the processor and keeps the result in filteredBitmap.
 * The dialog's dismiss listener then puts that result on screen. The getters and setters only read
 * and write the seek values, which take effect on the next applyFilters call.
 */
package app.edit.handler;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.edit.FilterFactory;
import app.edit.gpu.filter.core.ColorFilter;
import app.edit.gpu.filter.core.FilterChain;
import app.edit.gpu.filter.core.ImageProcessor;
import app.edit.gpu.filter.core.TaskRunnable;
import app.edit.gpu.filter.core.TaskRunner;

import net.branobex.bgchanger.R;

public class FilterImageView extends ImageView {
    /**
     * Brightness defaults to 25 because applyFilters adds 25 before use, so the default reaches
     * its adjuster as 50, the same as the other two defaults.
     */
    public int brightness = 25;
    public int contrast = 50;
    public int saturation = 50;

    public Context context;

    /**
     * The processor is given the filter chain and a queued task by applyFilters on every run.
     */
    public ImageProcessor processor;
    /**
     * If processing runs out of memory, this field is replaced by smaller copies, so after a
     * failure it may no longer have the size set by setOrgBit.
     */
    public Bitmap originalBitmap;
    /**
     * Written on the worker thread and read in the dismiss listener; it stays null if processing
     * throws before assigning it, and the view then keeps its current image.
     */
    public Bitmap filteredBitmap;

    public FilterImageView(Context ctx) {
        super(ctx);
        context = ctx;
        processor = new ImageProcessor(ctx);
    }

    public void applyFilters() {
        // The dialog is indeterminate and not cancelable, so the screen stays blocked until the
        // worker dismisses it.
        ProgressDialog dialog = ProgressDialog.show(
                context,
                "",
                getResources().getString(R.string.processing_image),
                true
        );
        dialog.setCancelable(false);

        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ColorFilter contrastFilter = FilterFactory.createFilter(
                                    context,
                                    FilterType.CONTRAST
                            );
                            ColorFilter brightnessFilter = FilterFactory.createFilter(
                                    context,
                                    FilterType.BRIGHTNESS
                            );
                            ColorFilter saturationFilter = FilterFactory.createFilter(
                                    context,
                                    FilterType.SATURATION
                            );

                            FilterAdjuster contrastAdjuster = new FilterAdjuster(contrastFilter);
                            contrastAdjuster.apply(contrast);
                            FilterAdjuster brightnessAdjuster = new FilterAdjuster(brightnessFilter);
                            // The slider value is shifted by 25: brightness 0 reaches the adjuster
                            // as 25, and brightness 25 reaches it as 50.
                            brightnessAdjuster.apply(brightness + 25);
                            new FilterAdjuster(saturationFilter).apply(saturation);

                            // The chain runs contrast, then brightness, then saturation; the same
                            // chain is set on the processor and wrapped in the queued task.
                            FilterChain chain = new FilterChain(null);
                            chain.addFilter(contrastFilter);
                            chain.addFilter(brightnessFilter);
                            chain.addFilter(saturationFilter);

                            processor.filterChain = chain;
                            TaskRunner runner = processor.taskRunner;
                            TaskRunnable taskRunnable = new TaskRunnable(runner, chain);
                            runner.enqueue(taskRunnable);

                            // On memory errors, retry with a bitmap scaled down to 90%
                            for (;;) {
                                try {
                                    filteredBitmap = processor.process(originalBitmap);
                                    break;
                                } catch (Error error) {
                                    error.printStackTrace();
                                    Bitmap orig = originalBitmap;
                                    // Each failed attempt shrinks both sides to 90% with
                                    // truncation: for example 1000x800 becomes 900x720, then
                                    // 810x648, and the loop ends only when process returns.
                                    originalBitmap = Bitmap.createScaledBitmap(
                                            orig,
                                            (int) (orig.getWidth() * 0.9),
                                            (int) (originalBitmap.getHeight() * 0.9),
                                            true
                                    );
                                }
                            }
                        } catch (Error | Exception throwable) {
                            // Every failure is only logged, including failures while creating the
                            // filters, and the dialog is still dismissed below.
                            throwable.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }
        ).start();

        // The image is set only when the dialog closes, and only if a filtered bitmap was
        // produced.
        dialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Bitmap bmp = filteredBitmap;
                        if (bmp != null) {
                            setImageBitmap(bmp);
                        }
                    }
                }
        );
    }

    public int getBrSeekVal() {
        return brightness;
    }

    public int getCoSeekVal() {
        return contrast;
    }

    public Bitmap getOrgBit() {
        return originalBitmap;
    }

    public int getSaSeekVal() {
        return saturation;
    }

    public void setBrSeekVal(int val) {
        brightness = val;
    }

    public void setCoSeekVal(int val) {
        contrast = val;
    }

    public void setOrgBit(Bitmap bmp) {
        // The bitmap is copied in the same pixel config and made mutable, so when the retry loop
        // replaces the field, the caller's bitmap is left as it was.
        originalBitmap = bmp.copy(bmp.getConfig(), true);
        setImageBitmap(originalBitmap);
    }

    public void setSaSeekVal(int val) {
        saturation = val;
    }
}
