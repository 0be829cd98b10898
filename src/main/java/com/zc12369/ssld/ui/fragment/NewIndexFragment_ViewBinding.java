/*
 * Binds NewIndexFragment's tab layout and pager from the inflated view by id, casting each to its
 * declared type, and clears both on unbind. A second unbind throws because the target is dropped
 * first.
 */
package com.zc12369.ssld.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.zc12369.ssld.R;

/**
 *@FileName:  com.zc12369.ssld.ui.fragment.NewIndexFragment_ViewBinding.java
 */
public class NewIndexFragment_ViewBinding implements Unbinder {
    private NewIndexFragment target;

    public NewIndexFragment_ViewBinding(NewIndexFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view is of
        // another type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.new_index_tab, "field 'tabLayout'", CommonTabLayout.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.new_index_pager, "field 'pager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        NewIndexFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.pager = null;
    }
}
