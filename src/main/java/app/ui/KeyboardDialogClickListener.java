/*
 * Handles a dialog button for an EditText dialog and sends the typed text to native code, either
 * as a keyboard result or as a console command, depending on the kind chosen at construction.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.teltevo.recomp.NativeBridge;

public final class KeyboardDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final EditText input;

    public KeyboardDialogClickListener(EditText editText, int i) {
        this.kind = i;
        this.input = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                NativeBridge.INSTANCE.nativeKeyboardResult(true, this.input.getText().toString());
                break;
            default:
                // Console input is trimmed and dropped when blank, so whitespace alone sends
                // nothing.
                String command = this.input.getText().toString().trim();
                if (command.length() > 0) {
                    NativeBridge.INSTANCE.nativeRunConsoleCommand(command);
                }
                break;
        }
    }
}
