/*
 * Hosts a three-page ViewPager of LifeIndexFragment pages under a CommonTabLayout and keeps the
 * two in step. Selecting a tab moves the pager, and settling on a page highlights the matching
 * tab. Titles, tab entries and pages share index order, and the inner adapter relies on that. Data
 * arrives through bindIndexDetails, which hands detail i to page i.
 */
package com.zc12369.ssld.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zc12369.ssld.R;
import com.zc12369.ssld.entity.NewIndex;
import com.zc12369.ssld.entity.TabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName: com.zc12369.ssld.ui.fragment.NewIndexFragment.java
 */

public class NewIndexFragment extends Fragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.new_index_tab)
    CommonTabLayout tabLayout;

    @BindView(R.id.new_index_pager)
    ViewPager pager;

    /**
     * Index i labels both tab i and pager page i; getPageTitle reads from this array.
     */
    private String[] titles = {"今天", "明天", "后天"};

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();


    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_index, null);
        ButterKnife.bind(this, rootView);
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i], 0, 0));
        }

        // Three separate instances, one per title; their position in this list decides which
        // detail each one receives.
        fragments.add(new LifeIndexFragment());
        fragments.add(new LifeIndexFragment());
        fragments.add(new LifeIndexFragment());

        tabLayout.setTabData(tabEntities);
        // A limit of three keeps the views of all three pages alive once they are created, instead
        // of destroying pages that are off screen.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(this);
        pager.setAdapter(new IndexPagerAdapter(getChildFragmentManager()));

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        return rootView;
    }

    /**
     * Requires at least three details and that all three pages are LifeIndexFragment. Details 0, 1
     * and 2 go to pages 0, 1 and 2, and a shorter list throws IndexOutOfBoundsException.
     */
    public void bindIndexDetails(List<NewIndex.IndexDetail> details) {
        ((LifeIndexFragment) fragments.get(0)).showIndexDetail(details.get(0));
        ((LifeIndexFragment) fragments.get(1)).showIndexDetail(details.get(1));
        ((LifeIndexFragment) fragments.get(2)).showIndexDetail(details.get(2));

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reached only from pager changes; together with onTabSelect it forms the two-way sync.
        tabLayout.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves pages straight from the fragments list, so the page count and order follow that list.
     */
    private final class IndexPagerAdapter extends FragmentPagerAdapter {

        public IndexPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
