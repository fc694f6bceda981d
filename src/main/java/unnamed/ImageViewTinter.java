/*
 * Applies a colour state list as an ImageView's image tint through ImageViewCompat, not the view's
 * own setter.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

/**
 * Tints an image view's image.
 */
public class ImageViewTinter {

    public static void tint(ImageView imageView, ColorStateList tint) {
        ImageViewCompat.setImageTintList(imageView, tint);
    }
}
