/*
 * Supplies list rows for Child records, each showing the full name, a gender-based avatar and the
 * child's id as a tag on the name view. getView recycles rows through a ViewHolder kept in the
 * row's tag. The constructors keep the caller's list object rather than a copy, so updateChild
 * empties and refills that same shared list before refreshing.
 */
package com.evmeria.patient.sdk.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.custom_views.RoundedImageView;
import com.evmeria.patient.sdk.model.Child;

import java.util.List;

public class ChildAdapter extends BaseAdapter {
    public Context context;
    public boolean isInusranceUser = false;
    public List<Child> list;
    public Typeface tf;

    public ChildAdapter(Context context, List<Child> list, Typeface tf) {
        this.context = context;
        this.list = list;
        this.tf = tf;
    }
//for insurance user
    public ChildAdapter(Context context, List<Child> list, Typeface tf, boolean isInsurance) {
        this.context = context;
        this.list = list;
        this.tf = tf;
        this.isInusranceUser = isInsurance;
    }

    public class ViewHolder {
        public RoundedImageView avatar;
        public ImageView check;
        public TextView child;
        public TextView ivDollarSign;


        public ViewHolder() {
        }
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Child getItem(int i) {
        // Returns null only for an empty list. A non-empty list with an out-of-range index still
        // throws.
        if (getCount() > 0) {
            return this.list.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A fresh row gets a new holder here, but its tag is attached only further down, at the
        // end of getView.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.adapter_child, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.child = (TextView) view.findViewById(R.id.child);
            viewHolder.ivDollarSign = (TextView) view.findViewById(R.id.iv_doller_sign);
            viewHolder.avatar = (RoundedImageView) view.findViewById(R.id.avatar);
            viewHolder.check = (ImageView) view.findViewById(R.id.check);
        } else
            viewHolder = (ViewHolder) view.getTag();

        viewHolder.child.setText(this.list.get(i).getFirstName() + " " + this.list.get(i).getLastName());
        viewHolder.child.setTypeface(this.tf);
        // The child's id travels on the name view as a Long tag, so it can be read back from the
        // view alone.
        viewHolder.child.setTag(Long.valueOf(this.list.get(i).getId()));

        // Only gender 1 gets the male avatar. A missing profile or any other gender value gets the
        // female one.
        if (this.list.get(i).getProfile() == null || this.list.get(i).getProfile().getGender() != 1) {
            viewHolder.avatar.setImageResource(R.drawable.child_female);
        } else {
            viewHolder.avatar.setImageResource(R.drawable.child_male);

        }
        // Setting the tag on every call is what attaches the holder to freshly inflated rows. On
        // recycled rows it simply stores the same holder again.
        view.setTag(viewHolder);
        return view;
    }

    /**
     * The new contents are copied into the existing list object. If the argument is that same
     * list, clear() empties it first and the list ends up empty.
     */
    public void updateChild(List<Child> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
