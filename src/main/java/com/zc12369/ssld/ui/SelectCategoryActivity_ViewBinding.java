/*
 * Binds SelectCategoryActivity's RecyclerView: the constructor finds the required view by id under
 * the given root and stores it in the activity's field. unbind clears that field and the stored
 * activity, and a second call throws IllegalStateException.
 */
package com.zc12369.ssld.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.zc12369.ssld.R;

public class SelectCategoryActivity_ViewBinding implements Unbinder {
    private SelectCategoryActivity activity;

    public SelectCategoryActivity_ViewBinding(SelectCategoryActivity activity, View view) {
        this.activity = activity;
        activity.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.select_category_rv, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectCategoryActivity target = this.activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.recyclerView = null;
    }
}
