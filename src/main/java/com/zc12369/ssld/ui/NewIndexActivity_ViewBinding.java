/*
 * Connects the five view fields of NewIndexActivity to views found by id in the given source, and
 * clears them again. If a required view is missing or has the wrong type, the Utils lookups fail
 * in the constructor. unbind nulls the fields and works only once.
 */
package com.zc12369.ssld.ui;

import android.support.annotation.CallSuper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.zc12369.ssld.R;

public class NewIndexActivity_ViewBinding implements Unbinder {
  private NewIndexActivity target;

  public NewIndexActivity_ViewBinding(NewIndexActivity target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredView(source, R.id.index_back, "field 'backBtn'");
    target.refreshBtn = Utils.findRequiredViewAsType(source, R.id.index_refresh, "field 'refreshBtn'", ImageView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.index_location, "field 'locationTv'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.index_tab, "field 'tabLayout'", CommonTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.index_view_pager, "field 'pager'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    NewIndexActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.refreshBtn = null;
    target.locationTv = null;
    target.tabLayout = null;
    target.pager = null;
  }
}
