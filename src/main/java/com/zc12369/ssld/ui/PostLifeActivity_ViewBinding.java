/*
 * Connects PostLifeActivity's annotated view fields to the views in its inflated layout, and
 * clears them again on unbind. The constructor looks up each required view by id and writes it
 * straight into the activity's package-visible fields. unbind nulls those fields and drops the
 * activity reference, so a second call throws.
 */
package com.zc12369.ssld.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zc12369.ssld.R;

public class PostLifeActivity_ViewBinding implements Unbinder {

    private PostLifeActivity activity;

    public PostLifeActivity_ViewBinding(PostLifeActivity activity, View source) {
        this.activity = activity;
        // Each required lookup throws an exception naming the field if the id is missing or the
        // view has the wrong type. The layout must therefore contain all seven views.
        activity.contentEt = Utils.findRequiredViewAsType(source, R.id.post_life_content, "field 'contentEt'", EditText.class);
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.post_life_photo_rv, "field 'recyclerView'", RecyclerView.class);
        activity.categoryBtn = Utils.findRequiredView(source, R.id.post_life_category_root, "field 'categoryBtn'");
        activity.addressBtn = Utils.findRequiredView(source, R.id.post_life_address_root, "field 'addressBtn'");
        activity.addressTv = Utils.findRequiredViewAsType(source, R.id.post_life_address, "field 'addressTv'", TextView.class);
        activity.categoryTv = Utils.findRequiredViewAsType(source, R.id.post_life_category, "field 'categoryTv'", TextView.class);
        activity.categoryImg = Utils.findRequiredViewAsType(source, R.id.post_life_category_img, "field 'categoryImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        PostLifeActivity target = this.activity;
        // The activity reference is cleared right after this check, so any repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.contentEt = null;
        target.recyclerView = null;
        target.categoryBtn = null;
        target.addressBtn = null;
        target.addressTv = null;
        target.categoryTv = null;
        target.categoryImg = null;
    }
}
