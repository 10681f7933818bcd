/*
 * A dialog click listener that ignores every click and whichever button sent it.
 */
package app.edit.handler;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
