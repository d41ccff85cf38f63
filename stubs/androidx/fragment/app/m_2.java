package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for AndroidX's activity result contracts, which are not served here. By kind: 1 asks for
 * one permission and gives a Boolean, 2 starts an Intent, 3 lets the user create a zip document and
 * 4 open one; 3 and 4 give the chosen Uri, or null when none was chosen.
 */
public final class m_2 {
    public final int kind;

    public m_2(int kind) {
        this.kind = kind;
    }

    /** The Intent that asks for the result; kind 1 asks through a permission request instead. */
    public Intent createIntent(Object input) {
        switch (kind) {
            case 2:
                return (Intent) input;
            case 3:
                return new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                        .setType("application/zip").putExtra(Intent.EXTRA_TITLE, (String) input);
            default:
                return new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                        .setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, (String[]) input);
        }
    }

    public Object parseResult(int resultCode, Intent data) {
        if (kind == 2) {
            // Kind 2 gives only the Integer result code, where AndroidX's StartActivityForResult
            // gives an ActivityResult with code and data.
            return resultCode;
        }
        return resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
    }
}
