/*
 * Shows one index entry's name, level and remarks, taken from the fragment arguments, in three
 * bound text views.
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
import com.zc12369.ssld.entity.Indexs;

/**
 * 详情页面。
 */

public class IndexDetailFragment extends Fragment {
    private Indexs.Index index;
    @BindView(R.id.index_detail_type)
    TextView typeTv;

    @BindView(R.id.index_detail_level)
    TextView levelTv;

    @BindView(R.id.index_detail_desc)
    TextView descTv;

    /**
     * The bundle must hold a Serializable Indexs.Index under the key args_index, which
     * onCreateView reads.
     */
    public static IndexDetailFragment newInstance(Bundle args) {
        IndexDetailFragment fragment = new IndexDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_index_detail, null);
        ButterKnife.bind(this, root);


        // Read on each view creation, so a recreated view shows the same entry from the kept
        // arguments; without that key, index is null and the setText calls below throw.
        index = (Indexs.Index) getArguments().getSerializable("args_index");

        typeTv.setText(index.getName());
        levelTv.setText(index.getLevel());
        descTv.setText(index.getRemarks());

        return root;
    }

}
