/*
 * Builds a list of tappable rows, one for the signed-in user followed by one per child from
 * getUser().getChildren(), and opens AddDocumentsFragment for the row tapped. getPersonLayout
 * inflates and fills one row. setUpTheme reads the from_side_menu argument into fromSideMenu and
 * then adds the rows to llPersons, whose views initViews looks up through the activity. Each row's
 * click handler reads fromSideMenu at tap time and passes it on, together with the child's id for
 * child rows.
 */
package com.evmeria.patient.sdk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.custom_views.RoundedImageView;
import com.evmeria.patient.sdk.model.Avatar;
import com.evmeria.patient.sdk.model.Child;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.util.FontManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class SelectPersonFragment extends SdkCoreFragmentv2 {

    public LinearLayout llPersons;

    // texts items
    public TextView tvTitle;
    public TextView tvDesc;

    public boolean fromSideMenu=false;


    /**
     * Inflates one person_item row for the given user. Children always get the gendered drawable.
     * Other users load the avatar's original URL with that drawable as placeholder, or the
     * drawable alone when the avatar is a plain String; no image is loaded when there is no
     * avatar.
     */
    private View getPersonLayout(User user)
    {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.person_item,null);

        // Gender 2 selects the female drawable; null or any other value selects the male one.
        int imageView = user.getProfile().getGender() != null && user.getProfile().getGender() == 2 ? R.drawable.child_female : R.drawable.child_male;

        RoundedImageView iv = layout.findViewById(R.id.iv_person_item_image);
        TextView tvDesc = layout.findViewById(R.id.tv_person_item_desc);
        RequestCreator request;
        if(user instanceof Child)
        {
            request = Picasso.with(getContext()).load(imageView);
            request.into(iv);
        }
        else
        {
            tvDesc.setText(env.appSubscriptionFamilyAdultMe);
            if(user != null && user.getAvatar() != null) {

                if (!(user.getAvatar() instanceof String)){

                    // The avatar object is written back to JSON and read as Avatar, so a
                    // non-String avatar of any shape yields its original URL.
                    String avatar = gson.fromJson(gson.toJson(getUser().getAvatar()), Avatar.class).getOriginal();

                    request = Picasso.with(getContext()).load(avatar).placeholder(imageView);

                }
                else {

                    request = Picasso.with(getContext()).load(imageView);
                }
                request.into(iv);
            }
        }

        TextView tvName = layout.findViewById(R.id.tv_person_item_name);
        String name = user.getFirstName()+ " " + user.getLastName();
        // Trimming drops the space left by an empty part, e.g. first name "A" and last name ""
        // give "A".
        name = name.trim();
        tvName.setText(name);
        layout.setOnClickListener(view -> {
            Fragment fragment= new AddDocumentsFragment();
            Bundle bundle=new Bundle();
            bundle.putBoolean("from_side_menu",fromSideMenu);
            // Only child rows add child_id, so a bundle without it comes from the account holder's
            // own row.
            if(user instanceof Child)
                bundle.putLong("child_id",user.getId());

            fragment.setArguments(bundle);
            replaceFragment(fragment,true,true);
        });


        return layout;
    }


    @Override
    public int getLayoutName() {
        return R.layout.fragment_select_person;
    }

    @Override
    public void initViews() {
        // Views are found through the activity, so the fragment's layout must already be attached
        // when this runs.
        llPersons = getActivity().findViewById(R.id.ll_select_person_persons);

        // texts items
        tvTitle = getActivity().findViewById(R.id.tv_select_person_title);
        tvDesc = getActivity().findViewById(R.id.tv_select_person_desc);
    }

    @Override
    public void setUpJsonTexts() {
        changeTitle(env.appEReferralUploadTitle);
        tvTitle.setText(env.appSelectPersonTitle);
        tvDesc.setText(env.appSelectPersonDesc);
    }

    @Override
    public void setUpTheme() {

        if(getArguments() != null){
            fromSideMenu =getArguments().getBoolean("from_side_menu",false);
        }

        // add the current user
        llPersons.addView(getPersonLayout(getUser()));

        // add the children

        List<? extends User> childs = getUser().getChildren();
        for (User u : childs)
        {
            llPersons.addView(getPersonLayout(u));
        }


        FontManager.setContainerTypeface(rootView, font);
    }

}
