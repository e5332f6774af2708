/*
 * Subclasses call requestAppPermissions and get back one of onPermissionsGranted or
 * onPermissionsDeny with the same request code. The answer comes at once if everything is already
 * granted, otherwise after the system dialog returns.
 */
package ir.evbetro.counter.VILib;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for runtime permissions and reports the answer to the subclass.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    public abstract void onPermissionsGranted(int requestCode);

    public abstract void onPermissionsDeny(int requestCode);

    public void requestAppPermissions(final String[] requestedPermissions, final int requestCode) {
        for (String permission : requestedPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // The first permission not yet granted sends the whole array to the system and
                // ends the loop.
                ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
                return;
            }
        }
        onPermissionsGranted(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denial marks the whole request as denied; for example, results of granted then
        // denied call onPermissionsDeny. An empty result array falls through to granted.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                onPermissionsDeny(requestCode);
                return;
            }
        }
        onPermissionsGranted(requestCode);
    }
}
