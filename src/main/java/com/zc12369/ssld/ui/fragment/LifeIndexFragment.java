/*
 * Fragment that inflates its layout, binds two text views, and fills them from one index detail,
 * with the remarks in warn and the level in desc. showIndexDetail works only after onCreateView
 * has bound the views.
 */
package com.zc12369.ssld.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zc12369.ssld.R;
import com.zc12369.ssld.entity.NewIndex;

/**
 * 生活指数
 */

public class LifeIndexFragment extends Fragment {

  @BindView(R.id.life_index_desc)
  TextView desc;
  @BindView(R.id.life_index_warn)
  TextView warn;

  public void showIndexDetail(NewIndex.IndexDetail detail) {
    warn.setText(detail.getRemarks());
    desc.setText(detail.getLevel());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_life_index, null);
    ButterKnife.bind(this, rootView);
    return rootView;
  }
}
