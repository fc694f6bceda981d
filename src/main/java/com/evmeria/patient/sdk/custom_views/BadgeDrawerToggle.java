/*
 * Replaces the toggle's arrow drawable with a subclass. That subclass draws the normal icon and
 * then, when enabled, a dot over its top right corner. The two setters change the dot's paint or
 * flag and ask the drawable to redraw.
 */
package com.evmeria.patient.sdk.custom_views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Drawer toggle whose hamburger icon can carry a coloured dot in its top right corner.
 */
public class BadgeDrawerToggle extends ActionBarDrawerToggle {
    public BadgeDrawable badgeDrawable;

    public BadgeDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        // Built from the toolbar's context, so toolbar must not be null.
        badgeDrawable = new BadgeDrawable(toolbar.getContext());
        setDrawerArrowDrawable(badgeDrawable);
    }

    public void setBadgeColor(int color) {
        badgeDrawable.paint.setColor(color);
        // invalidateSelf makes the icon redraw now. Without it, the change would show only at the
        // next unrelated redraw.
        badgeDrawable.invalidateSelf();
    }

    public void setBadgeEnabled(boolean enabled) {
        badgeDrawable.enabled = enabled;
        badgeDrawable.invalidateSelf();
    }

    public static class BadgeDrawable extends DrawerArrowDrawable {
        public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * False until setBadgeEnabled(true), so no dot is drawn at first. The paint starts black.
         */
        public boolean enabled;

        public BadgeDrawable(Context context) {
            super(context);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            if (enabled) {
                Rect b = getBounds();
                // The radius is a sixth of the width, and the centre sits r in from the right and
                // top edges, so the dot touches both edges. Example: width 48 gives r 8 and a 16
                // pixel dot.
                float r = b.width() / 6f;
                canvas.drawCircle(b.right - r, b.top + r, r, paint);
            }
        }
    }
}
