package alib.wordcommon.pinlock;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.storage.PreferenceStore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Asks for the permission to draw over other apps, which the PIN screen over the lock screen needs,
 * and goes on to setting the PIN once it is given. Refused, the settings open again with the PIN
 * option off.
 */
public class PermissionActivity extends Activity {
    private static final int REQUEST_OVERLAY = 40;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the permission is already given, the system settings are skipped.
        if (canDrawOverlays()) {
            openPinSetting();
            return;
        }
        // The package: URI opens this app's own overlay setting instead of the list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_OVERLAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_OVERLAY) {
            return;
        }
        // The result code is not used. The permission is checked again, because the settings
        // screen does not report the choice.
        if (canDrawOverlays()) {
            openPinSetting();
        } else {
            PreferenceStore.setMoveToPinSetting(false);
            startActivity(new Intent(getApplicationContext(), AppNavigator.getSettingActivityClass()));
            finish();
        }
    }

    private boolean canDrawOverlays() {
        // Below Android M this permission is granted at install, so it counts as given.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
    }

    private void openPinSetting() {
        AppNavigator.openPinActivity(this);
        finish();
    }
}
