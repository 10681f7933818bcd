/*
 * Holds an editing activity reference for a degree seek bar listener; it declares only that field
 * and its constructor.
 */
package editor.listener;

import net.branobex.bgchanger.editor.filterscolor.DegreeSeekBar;
import net.branobex.bgchanger.main.activity.EditImageActivity;

public class DegreeChangeListener implements DegreeSeekBar.OnDegreeChangeListener {

    public final EditImageActivity activity;

    public DegreeChangeListener(EditImageActivity activity) {
        this.activity = activity;
    }

}
