/*
 * Describes one text tooltip for TooltipsManager. The builder takes the context, anchor, root
 * view, message and above-or-below position up front, and the optional look and placement through
 * setters. build wraps the builder object itself, and TooltipsManager.show reads its fields when
 * it creates and places the tip.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

/**
 * A text tip shown by TooltipsManager inside root, next to anchor.
 */
public class Tooltip {

    /**
     * The builder itself, not a copy, so a setter called on it after build still changes what a
     * later show or layout pass reads.
     */
    final Builder spec;

    private Tooltip(Builder spec) {
        this.spec = spec;
    }

    public static class Builder {
        final Context context;
        final View anchor;
        final ViewGroup root;
        final String message;
        /** 0: above the anchor, otherwise below it. */
        final int position;
        /** 1: left edges lined up, 2: right edges, otherwise centred on the anchor. */
        int align;
        /**
         * With no setter called, these keep Java's zero values: a null typeface, no elevation or
         * offset, gravity 0, text appearance 0 and colour 0, which is fully transparent.
         */
        Typeface typeface;
        float elevation;
        int textGravity;
        int offsetX;
        int offsetY;
        int backgroundColor;
        int textAppearance;

        /**
         * Context, anchor, root, message and position are final and can only be given here.
         */
        public Builder(Context context, View anchor, ViewGroup root, String message, int position) {
            this.context = context;
            this.anchor = anchor;
            this.root = root;
            this.message = message;
            this.position = position;
        }

        public Builder setAlign(int align) {
            this.align = align;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setElevation(float elevation) {
            this.elevation = elevation;
            return this;
        }

        public Builder setTextGravity(int textGravity) {
            this.textGravity = textGravity;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setTextAppearance(int textAppearance) {
            this.textAppearance = textAppearance;
            return this;
        }

        public Tooltip build() {
            return new Tooltip(this);
        }
    }
}
