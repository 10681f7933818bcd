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
     * Only for the back key, this hides the keyboard, notifies the dialog's listener and dismisses
     * the dialog. setDialogFragment must be called first. It runs once per press, on the key's
     * release, and returning false lets the event carry on.
     */
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
            dialogFragment.listener.onBackPressed();
            dialogFragment.dismissDialog(false, false);
        }
        return false;
    }

    public void setDialogFragment(TextDialogFragment textDialogFragment) {
        this.dialogFragment = textDialogFragment;
    }
}
