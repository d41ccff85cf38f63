/*
 * Reports a cancelled on-screen keyboard entry to the native side, passing false and an empty
 * string as the result.
 */
package app.ui;

import android.content.DialogInterface;

import com.teltevo.recomp.NativeBridge;

public final class KeyboardCancelListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        NativeBridge.INSTANCE.nativeKeyboardResult(false, "");
    }
}
