/*
 * Connects the four view fields of PoiActivity to views found by id in the given source, and
 * clears them again. If a required view is missing or has the wrong type, the Utils lookups fail
 * in the constructor. unbind nulls the fields and throws if called a second time.
 */
package com.zc12369.ssld.ui;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.zc12369.ssld.R;

public class PoiActivity_ViewBinding implements Unbinder {
  private PoiActivity target;

  public PoiActivity_ViewBinding(PoiActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
    target.nearRv = Utils.findRequiredViewAsType(source, R.id.poi_near_rv, "field 'nearRv'", RecyclerView.class);
    target.searchRv = Utils.findRequiredViewAsType(source, R.id.poi_search_rv, "field 'searchRv'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PoiActivity target = this.target;
    // Clearing target first means any repeated call fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.searchView = null;
    target.nearRv = null;
    target.searchRv = null;
  }
}
