// Stand-in for PullRefreshLayout (com.baoyz.widget): wraps one scrolling child; pulling down past 64 dp while the
// child is at its top starts a refresh, shown as a dot in the set colour until setRefreshing(false).
package com.baoyz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private final float threshold;
    private OnRefreshListener listener;
    private int refreshStyle;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 64 * getResources().getDisplayMetrics().density;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * The style is stored but never read, and the refresh is always drawn as one dot, whereas the
     * library's setRefreshStyle switches the refresh drawable it shows.
     */
    public void setRefreshStyle(int refreshStyle) {
        this.refreshStyle = refreshStyle;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && getChildCount() > 0
                && !getChildAt(0).canScrollVertically(-1) && e.getY() - downY > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float pulled = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (getChildCount() > 0 && !refreshing) {
                    getChildAt(0).setTranslationY(Math.max(0, pulled) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getChildCount() > 0) {
                    getChildAt(0).setTranslationY(0);
                }
                dragging = false;
                if (e.getActionMasked() == MotionEvent.ACTION_UP && pulled > threshold && !refreshing) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (refreshing) {
            canvas.drawCircle(getWidth() / 2f, threshold / 2, threshold / 6, paint);
        }
    }
}
