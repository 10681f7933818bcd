package app.edit.handler;

import android.view.View;

import com.zenlavo.auto.removebg.edit.TextActivity;

/*
* text color
 */

public class TextColorClickListener implements View.OnClickListener {
    public final TextActivity activity;

    public TextColorClickListener(TextActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public void onClick(View view) {
        // Starts from the current textColor.
        new l.a.g_2(this.activity, this.activity.textColor, new l.a.g_2.a_2() {
            @Override
            public void b(l.a.g_2 dialog) {
            }

            @Override
            public void a(l.a.g_2 dialog, int n) {
                // Code 1 is the text color target. Shadow callers pass 2.
                activity.applyColor(n, 1);
            }
        }).a.show();
    }
}
