/*
 * Applies a colour state list as a check box's button tint through CompoundButtonCompat, in one
 * static call.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.widget.CheckBox;

import androidx.core.widget.CompoundButtonCompat;

/**
 * Tints a check box's button.
 */
public class TintHelper {

    public static void applyTint(CheckBox checkBox, ColorStateList tint) {
        CompoundButtonCompat.setButtonTintList(checkBox, tint);
    }
}
