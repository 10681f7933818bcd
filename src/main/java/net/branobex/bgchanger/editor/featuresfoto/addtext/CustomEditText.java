package net.branobex.bgchanger.editor.featuresfoto.addtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import app.photo.core.ui.widget.text.TextDialogFragment;

public class CustomEditText extends AppCompatEditText {
    public TextDialogFragment dialogFragment;

    public CustomEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Only for key code 4, this hides the keyboard, notifies the dialog's listener and dismisses
     * the dialog. setDialogFragment must be called first. It runs once per press, on the key's
     * release, and returning false lets the event carry on.
     */
    public boolean onKeyPreIme(int i, KeyEvent keyEvent) {
        if (i == 4 && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(getWindowToken(), 0);
            TextDialogFragment textDialogFragment = this.dialogFragment;
            textDialogFragment.listener.onBackPressed();
            textDialogFragment.dismissDialog(false, false);
        }
        return false;
    }

    public void setDialogFragment(TextDialogFragment textDialogFragment) {
        this.dialogFragment = textDialogFragment;
    }
}
