/*
 * Shows a waiting-room screen with a testimonial carousel that advances by itself, a row of dot
 * indicators, a cached testimonial image, and leave and request-callback buttons. onCreateView
 * builds one TestimonialFragment per configured testimonial and one dot per page. It then starts a
 * Timer whose task hops to the UI thread and calls setPage to move the pager forward; the pager's
 * page listener then calls setPageIn to highlight the matching dot. The field page is shared by
 * these paths, and between calls it holds the index the next tick should show. The host calls
 * almostThere, setLeaveVisible and setCallbackVisible to change the screen while the user waits,
 * and onDestroyView cancels the timer.
 */
package com.evmeria.patient.sdk.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.CallActivity;
import com.evmeria.patient.sdk.model.StaticPagesObject;
import com.evmeria.patient.sdk.model.StaticResponse;
import com.evmeria.patient.sdk.util.AnalyticsEvents;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import androidx.fragment.app.FragmentStatePagerAdapter;

public class QueueFragment extends SdkCoreFragment {

    /**
     * Opacity given to the dots of pages that are not current; the current dot is drawn at full
     * opacity.
     */
    public final float alpha = 0.36f;
    /**
     * Length in milliseconds of each dot fade started by setPageIn.
     */
    public final int duration = 300;
    public TextView drreview;
    public LinearLayout llLoader;
    public ViewPager viewPager;
    public List<Fragment> fragments;
    /**
     * Index of the page the next timer tick shows; setPage and onPageSelected both move it one
     * past the page just shown, and setPage wraps it to 0 once it runs past the last page.
     */
    public int page = 0;
    public View bg;
    public static final String ARG_LEAVE_VISIBLE = "arg_leave_visible";
    /**
     * Created anew in each onCreateView and cancelled in onDestroyView.
     */
    public Timer timer;
    public Button btnRequestCallback, btnQueueLeave;


    public ImageView ivTestimonial;

    /**
     * Pairs each entry of env.testinomialArray with the entry at the same index in
     * env.testinomialByArray; any exception while building is printed and null is returned, which
     * onCreateView and setPage treat as having no pages.
     */
    private List<Fragment> getTestimonialFragments() {
        try {
            List<Fragment> fList = new ArrayList<Fragment>();
            for (int i = 0; i < env.testinomialArray.size(); i++) {
                Fragment tf = TestimonialFragment.newInstance(env.testinomialArray.get(i), env.testinomialByArray.get(i));
                fList.add(tf);
            }
            return fList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public QueueFragment() {

    }

    /**
     * The leave button gets a shape drawable built from the background and tint colours, the same
     * styling almostThere(false) restores.
     */
    private void initViews(View root) {
        drreview = (TextView) root.findViewById(R.id.drreview);
        llLoader = (LinearLayout) root.findViewById(R.id.ll_loader);
        viewPager = (ViewPager) root.findViewById(R.id.viewpager);
        ivTestimonial = root.findViewById(R.id.iv_queue_testimonial);
        btnRequestCallback = root.findViewById(R.id.btn_queue_request_callback);
        btnQueueLeave = root.findViewById(R.id.btn_queue_leave);
        bg = root.findViewById(R.id.bg);
        drreview.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        bg.setBackgroundColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
        btnRequestCallback.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
        btnRequestCallback.setBackgroundColor(Color.parseColor(env.colors.getTintLight()));
        btnQueueLeave.setBackground(Utility.getCustomDrawableShape(Color.parseColor(env.colors.getBaseBackgroundLight()),
                Color.parseColor(env.colors.getTintLight())));
        btnQueueLeave.setTextColor(Color.parseColor(env.colors.getTintLight()));
    }

    /**
     * The flag goes into the arguments Bundle so it is still there if the system recreates the
     * fragment; onCreateView only uses it to make the leave button visible, never to hide it.
     */
    public static QueueFragment newInstance(boolean setLeaveVisible) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_LEAVE_VISIBLE, setLeaveVisible);
        QueueFragment fragment = new QueueFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows page, then leaves page one past it, restarting at 0 when page is outside 0..size-1.
     * With three pages the ticks show 0, 1 and 2; page is then 3, which is out of range, so 0 is
     * shown and page becomes 1. An empty list takes the restart branch.
     */
    private void setPage() {
        if (fragments == null) return;
        if (this.page >= 0 && this.page <= (fragments.size() - 1)) {
            // page++ is evaluated before the call, so page already points at the next index when
            // setCurrentItem fires onPageSelected.
            viewPager.setCurrentItem(page++);
        } else {
            page = 0;
            viewPager.setCurrentItem(page++);
        }

    }

    /**
     * Fades the dot at index page to full opacity and every other dot to alpha, so page must hold
     * the selected index when this runs.
     */
    private void setPageIn() {
        for (int i = 0; i < llLoader.getChildCount(); i++) {
            if (i == page) {
                llLoader.getChildAt(i).animate().alpha(1f).setDuration(duration)
                        .start();
            } else {
                llLoader.getChildAt(i).animate().alpha(alpha).setDuration(duration)
                        .start();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_queueroom, container, false);
        initViews(root);
        updateAnalytics(AnalyticsEvents.AnalyticsEventsName.WaitingRoomEntered);
        changeTitle(env.appWaitingTitle);

        // Missing arguments or a false flag leave the button at its layout visibility.
        if (getArguments() != null &&
                getArguments().getBoolean(ARG_LEAVE_VISIBLE, false)) {
            btnQueueLeave.setVisibility(View.VISIBLE);
        }
        drreview.setTypeface(fontBold);
        drreview.setText(env.appWaitingWaitFinding);
        drreview.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        btnRequestCallback.setTypeface(font);
        btnQueueLeave.setTypeface(font);

        btnQueueLeave.setText(env.appWaitingLeave);
        // Labels from env.appWaitingView override the text set above; if a key is missing or not a
        // string, the exception is printed and the text already set stays.
        try {
            btnRequestCallback.setText(env.appWaitingView.get("callback_title").getAsString());
            btnQueueLeave.setText(env.appWaitingView.get("leave_title").getAsString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragments = getTestimonialFragments();

        // Each dot is a size-by-size white circle with a left margin; only the first starts fully
        // opaque, matching the page shown first.
        int size = getResources().getDimensionPixelSize(R.dimen.testimonial_loader_size);
        int margin = getResources().getDimensionPixelSize(R.dimen.testimonial_loader_h_margin);
        for (int i = 0; fragments != null && i < fragments.size(); i++) {
            ImageView iv = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = margin;
            iv.setLayoutParams(params);
            iv.setImageResource(R.drawable.white_circle);
            if (i != 0) {
                iv.setAlpha(alpha);
            }
            llLoader.addView(iv);
        }
        if (fragments != null) {
            MyPageAdapter adapter = new MyPageAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // setPageIn reads page, so page is set to the selected index first and only
                    // then moved one past it for the next tick.
                    page = i;
                    setPageIn();
                    page = i + 1;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        }

        timer = new Timer();
        // Seconds between ticks; stays 3 if env.testinomialTimer does not parse as an integer. A
        // value of 5, for example, gives a period of 5000 ms.
        int timeInSeconds = 3;
        try {
            timeInSeconds = Integer.valueOf(env.testinomialTimer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A delay of 0 makes the first tick run at once; every tick runs on the Timer's own
        // thread, not the UI thread.
        timer.scheduleAtFixedRate(new MyTimerTask(), 0, timeInSeconds * 1000);

        String result = "";
        // If nothing is cached, gson returns null for the empty result and the exception that
        // follows is caught, leaving the image unset.
        result = tinydb.getString(EnvUtil.getStaticPagesKey(tinydb));
        try {

            StaticPagesObject staticPagesObject = gson.fromJson(result, StaticPagesObject.class);
            StaticResponse response = staticPagesObject.getResponse();
            // The tint colour is shown as a placeholder until Picasso has the image.
            Picasso.with(getContext()).load(response.getMediaContent().getTestimonialFour()).placeholder(new ColorDrawable(Color.parseColor(env.colors.getTintLight()))).into(ivTestimonial);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both buttons act only when the host is a CallActivity; in any other activity a click
        // does nothing.
        btnRequestCallback.setOnClickListener((view) -> {
            if (getActivity() instanceof CallActivity) {
                ((CallActivity) getActivity()).showRequestCallbackPopup();
            }
        });
        btnQueueLeave.setOnClickListener((view) -> {
            if (getActivity() instanceof CallActivity) {
                ((CallActivity) getActivity()).leaveDialog();
            }
        });
        return root;
    }

    private void updateAnalytics(String eventStatus) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(AnalyticsEvents.AnalyticsEventsName.Status, eventStatus);
        AnalyticsEvents.postToAnalyticsWithProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_WAITING_ROOM, properties);
    }

    /**
     * Serves the fixed list given at construction, so position must lie within 0..size-1.
     */
    public class MyPageAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragments;

        public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }


    @Override
    public void onDestroyView() {


        // Cancelling stops the Timer thread from ticking after the view is gone.
        super.onDestroyView();
        if (timer != null)
            timer.cancel();
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        setBack(false);
    }

    /**
     * Ticks run off the main thread, so the page change is posted to the UI thread; a detached
     * fragment has no activity, and its tick is skipped.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setPage();
                    }
                });
            }
        }

    }

    /**
     * true shows the found text and disables both buttons, fading the leave button with
     * lower-alpha variants of its colours; false restores the finding text, enables both buttons
     * and puts back the styling from initViews.
     */
    public void almostThere(boolean found) {
        if (found) {
            drreview.setText(env.appWaitingWaitFound);
            btnQueueLeave.setEnabled(false);
            btnQueueLeave.setBackground(Utility.getCustomDrawableShape(Color.parseColor(Utility.getColorWithAlpha(env.colors.getBaseBackgroundLight(), "11")),
                    Color.parseColor(Utility.getColorWithAlpha(env.colors.getTintLight(), "11")), 200));
            btnQueueLeave.setTextColor(Color.parseColor(Utility.getColorWithAlpha(env.colors.getTintLight(), "43")));
            btnRequestCallback.setEnabled(false);
        } else {
            drreview.setText(env.appWaitingWaitFinding);
            btnQueueLeave.setEnabled(true);
            btnRequestCallback.setEnabled(true);

            btnQueueLeave.setBackground(Utility.getCustomDrawableShape(Color.parseColor(env.colors.getBaseBackgroundLight()),
                    Color.parseColor(env.colors.getTintLight())));
            btnQueueLeave.setTextColor(Color.parseColor(env.colors.getTintLight()));
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, normally the main thread; the change runs on a later pass of that loop.
     */
    public void setLeaveVisible(boolean isVisible) {
        new Handler().post(() -> btnQueueLeave.setVisibility(isVisible ? View.VISIBLE : View.GONE));
    }

    public void setCallbackVisible(boolean isVisible) {
        new Handler().post(() -> btnRequestCallback.setVisibility(isVisible ? View.VISIBLE : View.GONE));
    }
}
