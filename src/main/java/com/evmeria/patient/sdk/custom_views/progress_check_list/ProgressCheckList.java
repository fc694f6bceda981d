/*
 * Shows a vertical checklist and draws connector lines between the rows' icons. Each row is a
 * horizontal LinearLayout with a status icon at index 0 and a TextView at index 1. setList must
 * run first, because it builds the rows and every other method finds views by those child indices.
 * completedTasks is the shared state: setCompletedTasks swaps icons and text colours from it,
 * dispatchDraw colours each connector from it, and failed reads it to mark rows as checked or red.
 */
package com.evmeria.patient.sdk.custom_views.progress_check_list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.model.env.Env;
import com.evmeria.patient.sdk.util.EnvUtil;

import java.util.List;

public class ProgressCheckList extends LinearLayout {

    /**
     * Last list given to setList; it is read only to reject a completed count larger than the row
     * count.
     */
    public List<String> list;
    public int lineWidth;
    public Paint paintComplete, paintInProgress;
    /**
     * Number of finished rows, counted from the top: row i counts as done when i + 1 <=
     * completedTasks.
     */
    public int completedTasks;

    public ProgressCheckList(Context context) {
        super(context);
        init();
    }

    public ProgressCheckList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressCheckList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ProgressCheckList(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        lineWidth = getResources().getDimensionPixelSize(R.dimen.checklist_line_width);
        // Both paints use the stroke width from checklist_line_width and differ only in colour,
        // one for done connectors and one for pending ones.
        paintComplete = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintComplete.setStyle(Paint.Style.STROKE);
        paintComplete.setStrokeWidth(lineWidth);
        paintComplete.setColor(getResources().getColor(R.color.colorPrimary));
        paintInProgress = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintInProgress.setStyle(Paint.Style.STROKE);
        paintInProgress.setStrokeWidth(lineWidth);
        paintInProgress.setColor(getResources().getColor(R.color.greyDarkDisabled));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the connectors are painted over the rows.
        super.dispatchDraw(canvas);
        int radius = getResources().getDimensionPixelSize(R.dimen.checklist_drawable_size) / 2;
        float startX, startY, finalX, finalY;
        Paint paint;
        LinearLayout prevLayout, nextLayout;

        // With zero or one child the loop body never runs, so no connector is drawn.
        for (int i = 0; getChildCount() > 0 && i < getChildCount() - 1; i++) {
            prevLayout = (LinearLayout) getChildAt(i);
            nextLayout = (LinearLayout) getChildAt(i + 1);
            if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
                // The x position is radius in from the row's left edge, which lines up with the
                // centre of a leading icon that is checklist_drawable_size wide.
                startX = prevLayout.getLeft() + radius;
                startY = prevLayout.getBottom() - 1;

                finalX = nextLayout.getLeft() + radius;
                // The line ends at the top of the next row's vertically centred icon: with top
                // 100, row height 60 and icon height 40, this gives 100 + 10 + 1 = 111.
                finalY = nextLayout.getTop() + (nextLayout.getHeight() - nextLayout.getChildAt(0).getHeight()) / 2 + 1;
                // Segment i joins row i to row i + 1. With completedTasks 2, segments 0 and 1 use
                // the done colour, so the line into the in-progress row is coloured too, and later
                // segments stay grey.
                paint = i + 1 <= completedTasks ? paintComplete : paintInProgress;
            } else {
                startX = prevLayout.getRight() - radius;
                startY = prevLayout.getBottom() - 1;

                finalX = nextLayout.getRight() - radius;
                finalY = nextLayout.getTop() + (nextLayout.getHeight() - nextLayout.getChildAt(0).getHeight()) / 2 + 1;
                paint = i + 1 <= completedTasks ? paintComplete : paintInProgress;
            }
            canvas.drawLine(startX, startY, finalX, finalY, paint);
        }
    }

    /**
     * Puts a new ImageView at index 0 of every row, checked for completed rows and red for all
     * others, including the row that was in progress. Every child must be a LinearLayout.
     */
    public void failed() {

        ImageView imageView;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) getChildAt(i);
            layout.removeViewAt(0);

            imageView = new ImageView(getContext());
            layout.addView(imageView, 0);

            imageView.setImageResource(i + 1 <= completedTasks ? R.drawable.teal_circle_checked : R.drawable.red_circle);

        }
        requestLayout();
    }

    /**
     * Only the counter is cleared; the row icons and text colours are left as they are.
     */
    public void reset() {
        this.completedTasks = 0;
        requestLayout();
    }

    public void setCompletedTasks(int completedTasks) {

        Env env = EnvUtil.getInstance();

        // Counts above the row count are rejected only when a list has been set.
        if (list != null && completedTasks > list.size()) {
            throw new IllegalArgumentException("Completed tasks cannot be greater than list size");
        }

        // An unchanged count returns early without touching any row.
        if (this.completedTasks == completedTasks) {
            return;
        }

        this.completedTasks = completedTasks;
        View view;
        View v;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LinearLayout) {
                LinearLayout layout = ((LinearLayout) getChildAt(i));
                if (layout.getChildAt(1) instanceof TextView) {
                    view = layout.getChildAt(0);
                    ((TextView) layout.getChildAt(1))
                            .setTextColor(i + 1 <= this.completedTasks
                                    ? Color.parseColor(
                                            env.colors
                                                    .getTitleTextLight()) : getResources().getColor(R.color.pinkishgrey));
                    // Done rows get the checked icon. A loading indicator is replaced by a fresh
                    // ImageView; otherwise the existing image is updated in place.
                    if (i + 1 <= this.completedTasks) {
                        if (view instanceof AVLoadingIndicatorView) { // completed tasks
                            layout.removeView(view);
                            ImageView imageView = new ImageView(getContext());
                            imageView.setImageResource(R.drawable.teal_circle_checked);
                            layout.addView(imageView, 0);
                        } else {
                            ((ImageView) view).setImageResource(R.drawable.teal_circle_checked);
                        }
                    } else if (i + 1 == this.completedTasks + 1) {
                        // starts a new task
                        layout.removeView(view);
                        // Row index completedTasks, the first unfinished row, always gets a newly
                        // created loading indicator. With completedTasks 2 and four rows, rows 0
                        // and 1 are checked, row 2 loads and row 3 is grey.
                        v = new AVLoadingIndicatorView(getContext());
                        ((AVLoadingIndicatorView) v).smoothToShow();
                        layout.addView(v, 0);
                    } else {
                        // future tasks
                        if (!(view instanceof AVLoadingIndicatorView)) {
                            ((ImageView) view).setImageResource(R.drawable.gray_stroke_circle);
                        } else {
                            layout.removeView(view);
                            ImageView imageView = new ImageView(getContext());
                            imageView.setImageResource(R.drawable.gray_stroke_circle);
                            layout.addView(imageView, 0);
                        }
                    }
                }
            }
        }
        requestLayout();
    }

    public void setList(List<String> list) {
        // The list is stored and all previous rows are removed, so the rows mirror the latest
        // list; a null list throws NullPointerException in the for-each loop.
        this.list = list;
        this.removeAllViews();
        ImageView image;
        LinearLayout layout;
        LinearLayout.LayoutParams params;
        TextView textView;
        for (String s : list) {
            layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);

            // The icon is added before the text, so it sits at index 0 and the TextView at index
            // 1, the positions the other methods look up.
            image = new ImageView(getContext());
            image.setImageResource(R.drawable.gray_stroke_circle);
            layout.addView(image);

            textView = new TextView(getContext());
            textView.setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0, 0, 0);
            textView.setText(s);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            layout.addView(textView);

            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // This bottom margin is the gap between rows that each connector drawn in dispatchDraw
            // crosses.
            params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            layout.setLayoutParams(params);

            this.addView(layout);
        }
        requestLayout();
    }

    /**
     * Replaces the label of row pos; pos must be an existing row index after setList, or the
     * lookup fails.
     */
    public void setTextAt(int pos, String text) {
        ((TextView) ((LinearLayout) getChildAt(pos)).getChildAt(1)).setText(text);
    }
}
