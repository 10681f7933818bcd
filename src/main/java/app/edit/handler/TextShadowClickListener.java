package app.edit.handler;

import android.view.View;

import com.zenlavo.auto.removebg.edit.TextActivity;

public class TextShadowClickListener
        implements View.OnClickListener {
    public final TextActivity activity;

    public TextShadowClickListener(TextActivity textActivity) {
        this.activity = textActivity;
    }

    @Override
    public void onClick(View view) {
        // Starts from the current shadowColor.
        new l.a.g_2(this.activity, this.activity.shadowColor, new l.a.g_2.a_2() {
            @Override
            public void b(l.a.g_2 dialog) {
            }

            @Override
            public void a(l.a.g_2 dialog, int n) {
                // Code 2 is the shadow target. ShadowColorCallback passes the same code and must
                // stay in step.
                activity.applyColor(n, 2);
            }
        }).a.show();
    }
}
