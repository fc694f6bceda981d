package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds tooltips to their root views, one per anchor.
 */
public class TooltipsManager {

    private final Map<View, View> shown = new HashMap<>();

    /** Showing a tip for an anchor that already has one returns the tip on screen. */
    public View show(final Tooltip tooltip) {
        Tooltip.Builder spec = tooltip.spec;
        View tip = shown.get(spec.anchor);
        if (tip != null) return tip;
        TextView tv = new TextView(spec.context);
        TextViewCompat.setTextAppearance(tv, spec.textAppearance);
        tv.setTypeface(spec.typeface);
        tv.setText(spec.message);
        tv.setGravity(spec.textGravity);
        tv.setBackgroundColor(spec.backgroundColor);
        ViewCompat.setElevation(tv, spec.elevation);
        // placed again on every layout, as the tip's size changes its place
        tv.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> place(spec, v));
        spec.root.addView(tv);
        shown.put(spec.anchor, tv);
        return tv;
    }

    private void place(Tooltip.Builder spec, View tip) {
        int[] anchorAt = new int[2];
        int[] rootAt = new int[2];
        spec.anchor.getLocationInWindow(anchorAt);
        spec.root.getLocationInWindow(rootAt);
        int spare = spec.anchor.getWidth() - tip.getWidth();
        int x = anchorAt[0] - rootAt[0] + (spec.align == 1 ? 0 : spec.align == 2 ? spare : spare / 2);
        int y = anchorAt[1] - rootAt[1] + (spec.position == 0 ? -tip.getHeight() : spec.anchor.getHeight());
        tip.setX(x + spec.offsetX);
        tip.setY(y + spec.offsetY);
    }
}
