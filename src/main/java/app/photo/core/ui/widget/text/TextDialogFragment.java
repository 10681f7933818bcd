/*
 * Shows a full-screen translucent dialog with an edit text filled in from textData, and returns
 * the result through editorListener. Done with text stores it in textData and submits it. Done
 * with blank text and Cancel both close the dialog and go through listener to onTextDismiss.
 * editorListener must be set before the user presses either button.
 */
package app.photo.core.ui.widget.text;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import net.branobex.bgchanger.R;
import net.branobex.bgchanger.editor.featuresfoto.addtext.CustomEditText;

/**
 * Full-screen dialog for typing a text sticker. Done hands the text to editorListener's
 * onTextSubmit; back (through CustomEditText) or Cancel ends with onTextDismiss.
 */
public class TextDialogFragment extends DialogFragment {
    public static final String TAG = "TextEditorDialogFragment";

    public interface TextEditorListener {
        void onTextSubmit(TextStickerData textData);

        void onTextDismiss();
    }

    public interface OnBackListener {
        void onBackPressed();
    }

    /**
     * The same object is filled in and handed to onTextSubmit, so its colour and size pass through
     * unchanged.
     */
    public TextStickerData textData = new TextStickerData();
    public TextEditorListener editorListener;
    /** What back in the edit text does: tells editorListener the text was dismissed. */
    public OnBackListener listener = () -> editorListener.onTextDismiss();
    public CustomEditText editText;

    /** Creates the dialog for a new text and shows it over the activity. */
    public static TextDialogFragment newInstance(AppCompatActivity activity) {
        TextDialogFragment dialog = new TextDialogFragment();
        // show commits its fragment transaction to run later, so textData and editorListener set
        // on the returned dialog straight away are in place before onCreateView reads them.
        dialog.show(activity.getSupportFragmentManager(), TAG);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close the dialog; it closes only through Done,
        // Cancel or the edit text's back handling.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_dialog, container, false);
        editText = view.findViewById(R.id.text_dialog_edit);
        editText.setDialogFragment(this);
        editText.setText(textData.text);
        editText.setTextColor(textData.textColor);
        TextView done = view.findViewById(R.id.text_dialog_done);
        done.setOnClickListener(v -> {
            String text = editText.getText().toString();
            // The text is read before the dialog is dismissed, and the dialog is dismissed before
            // the listener is called.
            dismissDialog(false, false);
            // Text that is only whitespace counts as empty and ends as a dismissal rather than a
            // sticker.
            if (text.trim().isEmpty()) {
                listener.onBackPressed();
            } else {
                textData.text = text;
                editorListener.onTextSubmit(textData);
            }
        });
        view.findViewById(R.id.text_dialog_cancel).setOnClickListener(v -> {
            dismissDialog(false, false);
            listener.onBackPressed();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Black at alpha 160 of 255 dims the screen behind the dialog.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(160, 0, 0, 0)));
        }
        // Focus goes to the edit text each time the dialog starts, so it is ready for typing.
        editText.requestFocus();
    }

    /** Dismisses the dialog, allowing state loss when the first flag is set. */
    public void dismissDialog(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
