package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for a permission of this app.
 */
public class PermissionHelper {

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
