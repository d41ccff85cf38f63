package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.teltevo.recomp.GameActivity;

/**
 * When the IME done action fires in the text field, it clicks the view held at owner.f_3.i.
 */
public final class EditorDoneListener implements TextView.OnEditorActionListener {
    public final f.h_2 owner;

    public EditorDoneListener(f.h_2 dialog) {
        this.owner = dialog;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int state = GameActivity.INITIAL_STATE;
        // 6 is the IME "done" action.
        if (i != 6) {
            // Other actions are not consumed and fall through to default handling.
            return false;
        }
        this.owner.f_3.i.performClick();
        return true;
    }
}
