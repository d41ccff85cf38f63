package f;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.m_2;

import b.ResultLauncher;
import b.ActivityResultCallback;

import java.util.ArrayList;

/**
 * Stand-in for AndroidX's activity, which is not served here: registerForResult registers a result
 * launcher, whose results arrive through onActivityResult and onRequestPermissionsResult.
 */
public class BaseActivity extends Activity {
    private final ArrayList<ResultLauncher> launchers = new ArrayList<>();

    public final ResultLauncher registerForResult(ActivityResultCallback callback, m_2 contract) {
        // Request codes count up from 1 in registration order, where AndroidX picks random ones;
        // the callback also comes first here, while AndroidX takes the contract first.
        ResultLauncher launcher = new ResultLauncher(this, launchers.size() + 1, contract, callback);
        launchers.add(launcher);
        return launcher;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ResultLauncher launcher : launchers) {
            if (launcher.requestCode == requestCode) {
                launcher.callback.onActivityResult(launcher.contract.parseResult(resultCode, data));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ResultLauncher launcher : launchers) {
            if (launcher.requestCode == requestCode) {
                launcher.callback.onActivityResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            }
        }
    }
}
