/*
 * Binds IndexDetailActivity's four annotated view fields by looking up each id under the given
 * root view, and clears them on unbind. ButterKnife uses the quoted field names in the error it
 * raises when a required view is missing or has the wrong type.
 */
package com.zc12369.ssld.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.zc12369.ssld.R;

public class IndexDetailActivity_ViewBinding implements Unbinder {
  private IndexDetailActivity target;

  public IndexDetailActivity_ViewBinding(IndexDetailActivity target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredView(source, R.id.index_back, "field 'backBtn'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.index_name, "field 'titleTv'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.index_detail_tab, "field 'tabLayout'", CommonTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.index_detail_viewpager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    IndexDetailActivity target = this.target;
    // unbind clears target first, so a second call returns here and does nothing.
    if (target == null) {
      return;
    }
    this.target = null;

    target.backBtn = null;
    target.titleTv = null;
    target.tabLayout = null;
    target.pager = null;
  }
}
