package app.ui;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;


/**
 * When the IME done action fires in the text field, it clicks the positive button of the owning dialog.
 */
public final class EditorDoneListener implements TextView.OnEditorActionListener {
    public final AlertDialog owner;

    public EditorDoneListener(AlertDialog dialog) {
        this.owner = dialog;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 6 is the IME "done" action.
        if (i != 6) {
            // Other actions are not consumed and fall through to default handling.
            return false;
        }
        this.owner.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return true;
    }
}
