/*
 * Media scanner client tied to an EditImageActivity save task. Both scanner callbacks are empty,
 * so connecting and finishing a scan cause no further work here.
 */
package editor.listener;

import android.media.MediaScannerConnection;
import android.net.Uri;

import net.branobex.bgchanger.main.activity.EditImageActivity;

public class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
    public final EditImageActivity.SaveImageTask task;

    public MediaScanListener(EditImageActivity.SaveImageTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(final String path, final Uri uri) {
        // The scanned path and uri are not used.
    }

}
