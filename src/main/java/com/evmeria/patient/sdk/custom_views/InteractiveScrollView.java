package com.evmeria.patient.sdk.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener each time a scroll reaches the bottom of its content.
 */
public class InteractiveScrollView extends ScrollView {
    public OnBottomReachedListener onBottomReachedListener;

    public interface OnBottomReachedListener {
        void onBottomReached();
    }

    public InteractiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener listener) {
        onBottomReachedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The content's bottom is within the visible area once the scroll offset plus the height
        // covers it.
        if (getChildCount() > 0 && onBottomReachedListener != null
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight() + t) {
            onBottomReachedListener.onBottomReached();
        }
    }
}
