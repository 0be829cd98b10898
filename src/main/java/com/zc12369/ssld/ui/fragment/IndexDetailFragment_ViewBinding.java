package com.zc12369.ssld.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zc12369.ssld.R;

/**
 * Assigns the fragment's three detail TextViews from its inflated root. All three ids must exist
 * in that layout.
 */
public class IndexDetailFragment_ViewBinding implements Unbinder {
  private IndexDetailFragment target;

  public IndexDetailFragment_ViewBinding(IndexDetailFragment target, View source) {
    this.target = target;

    target.typeTv = butterknife.a.a_2.a(source, R.id.index_detail_type, "field \'typeTv\'", TextView.class);
    target.levelTv = butterknife.a.a_2.a(source, R.id.index_detail_level, "field \'levelTv\'", TextView.class);
    target.descTv = butterknife.a.a_2.a(source, R.id.index_detail_desc, "field \'descTv\'", TextView.class);
  }
}
