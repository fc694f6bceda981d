package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks for permissions; the answer arrives in the activity's onRequestPermissionsResult.
 */
public class PermissionRequester {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
