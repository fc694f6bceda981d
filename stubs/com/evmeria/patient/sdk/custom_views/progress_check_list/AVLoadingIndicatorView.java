// Stand-in for AVLoadingIndicatorView (library not served; the sources name it without an import, so it lives in
// their package): a 24 dp view that fades in and plays the ripple indicator of this package.
package com.evmeria.patient.sdk.custom_views.progress_check_list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evmeria.patient.sdk.R;

public class AVLoadingIndicatorView extends View {
    private final BallScaleMultipleIndicator indicator = new BallScaleRippleMultipleIndicator();

    public AVLoadingIndicatorView(Context context) {
        super(context);
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
        indicator.setColor(getResources().getColor(R.color.colorPrimary));
        indicator.setCallback(this);
    }

    public void smoothToShow() {
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(300).start();
        indicator.start();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        indicator.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        indicator.draw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        indicator.stop();
        super.onDetachedFromWindow();
    }
}
