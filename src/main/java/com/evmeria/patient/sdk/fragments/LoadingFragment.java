/*
 * Shows a full-screen waiting view with a loader and a message; each resume hides the branding
 * view and shows progress.
 */
package com.evmeria.patient.sdk.fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeria.patient.sdk.R;
import com.tuyenmonkey.mkloader.MKLoader;

public class LoadingFragment extends SdkCoreFragmentv2 {
        public ViewGroup parent;
        public TextView loadingText;
    public MKLoader progressBar;
    


    @Override
    public int getLayoutName() {
        return R.layout.fragment_loading;
    }

    @Override
    public void initViews() {
        parent = (ViewGroup)getActivity().findViewById(R.id.parent);
        loadingText = (TextView) getActivity().findViewById(R.id.loader);
        progressBar = (MKLoader) getActivity().findViewById(R.id.progress);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideBrandingView();
        showProgress();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void setUpJsonTexts() {
        // With env present, the title and the message come from env.home; without it, a fixed
        // English message is shown and the title is left unchanged.
        if(env != null){
            changeTitle(env.home.getNavTitle());
            this.loadingText.setText(env.home.wating_view_description);
        }else{
            this.loadingText.setText("Please wait while we are connecting you to waiting room.");
        }
    }

    @Override
    public void setUpTheme() {
        // These colours are fixed rather than taken from env.colors. The status bar colour is set
        // only on Lollipop and later, where Window.setStatusBarColor exists.
        parent.setBackgroundColor(Color.parseColor("#9647ff"));
        loadingText.setTextColor(Color.parseColor("#FFFFFF"));
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getActivity().getWindow().setStatusBarColor(Color.parseColor("#000000"));
        }

    }

}
