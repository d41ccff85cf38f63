package b;

import android.app.Activity;

import androidx.fragment.app.m_2;

/** Stand-in for AndroidX's activity result launcher, which is not served here. */
public final class ResultLauncher {
    public final Activity activity;
    public final int requestCode;
    public final m_2 contract;
    public final ActivityResultCallback callback;

    public ResultLauncher(Activity activity, int requestCode, m_2 contract, ActivityResultCallback callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    /**
     * Takes an untyped input and casts it by kind; AndroidX's launcher is generic in its input.
     */
    public void launch(Object input) {
        if (contract.kind == 1) {
            activity.requestPermissions(new String[]{(String) input}, requestCode);
        } else {
            activity.startActivityForResult(contract.createIntent(input), requestCode);
        }
    }
}
