/*
 * An AppCompatDialog subclass in which setView and setCustomView both replace the whole content
 * with the given view. Both builders only construct the dialog with a theme, and theme 0 gives
 * AppCompatDialog's default dialog theme.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A dialog whose whole content is the view the caller gives it.
 */
public class AppDialog extends AppCompatDialog {

    public AppDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setView(View view) {
        setContentView(view);
    }

    public void setCustomView(View view) {
        setContentView(view);
    }

    public static class AppDialogBuilder {
        private final Context context;
        private final int theme;

        public AppDialogBuilder(Context context) {
            // Theme 0 lets AppCompatDialog pick the dialog theme from the context.
            this(context, 0);
        }

        public AppDialogBuilder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public AppDialog create() {
            return new AppDialog(context, theme);
        }
    }

    /**
     * Same as AppDialogBuilder with theme 0.
     */
    public static class Builder extends AppDialogBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}
