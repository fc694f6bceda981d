/*
 * Shows one testimonial, a quote and the name of its author, in two text views using the regular
 * font and the environment's light base background color. newInstance stores both strings in the
 * arguments under DESC and NAME, and onCreateView reads them back. The fragment must therefore be
 * created through newInstance, or be given arguments with the same keys.
 */
package com.evmeria.patient.sdk.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.model.env.Env;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.FontManager;

public class TestimonialFragment extends Fragment {

    public static final String DESC="testimonial_desc";
    public static final String NAME="testimonial_name";

    public TextView txtbot;
    public TextView txtbot2;


    private void initViews(View view) {
        this.txtbot = view.findViewById(R.id.txtbot);
        this.txtbot2 = view.findViewById(R.id.txtbot2);
        }


    /**
     * Passes desc and name as arguments, which the framework restores when it recreates the
     * fragment.
     */
    public static Fragment newInstance(String desc,String name){

        Fragment fragment=new TestimonialFragment();
        Bundle bundle=new Bundle();
        bundle.putString(DESC,desc);
        bundle.putString(NAME,name);
        fragment.setArguments(bundle);
        return fragment;


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_testimonial, container, false);
        initViews(layout);
        Env env = EnvUtil.getInstance();
        // set up theme
        // font
        Typeface font = FontManager.getTypeface(getContext(), "fonts/font_regular");
        txtbot.setTypeface(font);
        txtbot2.setTypeface(font);

        // getArguments() is used without a null check, so a fragment without arguments fails here.
        txtbot.setText(getArguments().getString(DESC));
        txtbot2.setText(getArguments().getString(NAME));

        // colors
        txtbot.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
        txtbot2.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));

        return layout;
    }

}
