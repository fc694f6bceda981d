package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

/**
 * Picks an image (result on REQUEST_PICK, the image in the result's data) and crops it into a
 * destination (result on REQUEST_CROP), through the apps that answer those intents.
 */
public class ImageUtil {

    public static final int REQUEST_PICK = 9162;
    public static final int REQUEST_CROP = 6709;

    private final Uri source;
    private final Uri destination;

    private ImageUtil(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static ImageUtil of(Uri source, Uri destination) {
        return new ImageUtil(source, destination);
    }

    public static void pickImage(Context context, Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        fragment.startActivityForResult(intent, REQUEST_PICK);
    }

    public void start(Context context, Fragment fragment) {
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra(MediaStore.EXTRA_OUTPUT, destination)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, REQUEST_CROP);
    }
}
