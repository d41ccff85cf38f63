package f;

import android.app.AlertDialog;
import android.content.Context;

/** Stand-in for AndroidX's alert dialog builder, which is not served here: the platform one. */
public class AlertBuilder extends AlertDialog.Builder {
    /**
     * Builds platform dialogs, not AppCompat's AlertDialog.
     */
    public AlertBuilder(Context context) {
        super(context);
    }
}
