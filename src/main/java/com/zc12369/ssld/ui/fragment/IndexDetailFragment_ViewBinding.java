/*
 * Assigns the detail fragment's three text views from its inflated root and clears them again on
 * unbind.
 */
package com.zc12369.ssld.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zc12369.ssld.R;

public class IndexDetailFragment_ViewBinding implements Unbinder {
  private IndexDetailFragment target;

  public IndexDetailFragment_ViewBinding(IndexDetailFragment target, View source) {
    this.target = target;

    // Each id is required; a missing view, or a view that is not a TextView, makes ButterKnife
    // throw.
    target.typeTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.index_detail_type, "field \'typeTv\'", TextView.class);
    target.levelTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.index_detail_level, "field \'levelTv\'", TextView.class);
    target.descTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.index_detail_desc, "field \'descTv\'", TextView.class);
  }

  @Override
  public void unbind() {
    IndexDetailFragment target = this.target;
    // Clearing target first means each instance can release its views only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeTv = null;
    target.levelTv = null;
    target.descTv = null;
  }
}
