/*
 * Builds pager pages from a list of image URLs, where an empty string marks a slot still awaiting
 * a photo. Each empty slot shows an add-photo prompt, and each filled slot loads its image with
 * Picasso. Tapping either the prompt or the image calls edit() on the UploadDocumentFragment
 * passed in. docType selects the prompt text, and each page view doubles as the key object that
 * the pager compares in isViewFromObject.
 */
package com.evmeria.patient.sdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.fragments.UploadDocumentFragment;
import com.evmeria.patient.sdk.model.env.Env;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.FontManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import unnamed.ViewPagerAdapter;

public class DocumentPagerAdapter extends ViewPagerAdapter {
    public Context context;
    public int docType;
    public UploadDocumentFragment documentFragment;
    /**
     * A single listener is shared by every page, so all taps lead to the same edit() call no
     * matter which page was tapped.
     */
    public View.OnClickListener photoUploadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DocumentPagerAdapter.this.documentFragment.edit();
        }
    };
    public ArrayList<String> urls;

    public DocumentPagerAdapter(Context context, ArrayList<String> urls, UploadDocumentFragment documentFragment, int docType) {
        this.context = context;
        this.urls = urls;
        this.documentFragment = documentFragment;
        this.docType = docType;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // The object is the page returned by instantiateItem. This cast therefore requires the
        // root of document_pager_layout to be a FrameLayout.
        viewGroup.removeView((FrameLayout) object);
    }

    @Override
    public int getCount() {
        return this.urls.size();
    }

    @Override
    public int getItemPosition(Object obj) {
        return super.getItemPosition(obj);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        Env env;
        View page = LayoutInflater.from(this.context).inflate(R.layout.document_pager_layout, viewGroup, false);
        String url = this.urls.get(position);
        ImageView imageView = (ImageView) page.findViewById(R.id.iv_document_pager_layout);
        if (url.equals("")) {
            LinearLayout linearLayout = (LinearLayout) page.findViewById(R.id.ll_document_pager_add_photo);
            linearLayout.setVisibility(View.VISIBLE);
            TextView textView = (TextView) page.findViewById(R.id.tv_document_pager_add_photo);
            textView.setTypeface(FontManager.getTypeface(this.context, "fonts/font_regular"));
            // The Env singleton is fetched only when a prompt needs its text.
            env = EnvUtil.getInstance();
            // docType 2 always shows the passport-front prompt. Any other docType shows the
            // front-side text at position 0 and the back-side text at every later position.
            if (docType == 2)
                textView.setText(env.appUploadAddFrontPassport);
            else
                textView.setText(position == 0 ? env.appEreferralUploadAddFrontside : env.appEreferralUploadAddBackside);

            linearLayout.setOnClickListener(photoUploadClickListener);
        } else {
            Picasso.with(this.context).load(this.urls.get(position)).into(imageView);
            imageView.setOnClickListener(this.photoUploadClickListener);
        }
        // The page goes in at child index 0 of the container. It is then returned as the key
        // object.
        viewGroup.addView(page, 0);
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Matches because instantiateItem returns the page view itself.
        return view.equals(obj);
    }
}
