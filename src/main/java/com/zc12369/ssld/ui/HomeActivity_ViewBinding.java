/*
 * Looks up the tab bar and the MapViewPager by id into HomeActivity's fields and nulls them on
 * unbind. A missing or wrongly typed view fails in the constructor.
 */
package com.zc12369.ssld.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.zc12369.ssld.R;
import com.zc12369.ssld.widgets.MapViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.home_tab, "field 'tabLayout'", CommonTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.home_pager, "field 'pager'", MapViewPager.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pager = null;
  }
}
