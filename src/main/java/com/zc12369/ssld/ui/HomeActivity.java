/*
 * Hosts three fragments in a MapViewPager kept in step with a CommonTabLayout. Picking a tab moves
 * the pager, and a page change marks its tab and restyles the status bar through the shared
 * ImmersionBar. The fragments list, tab titles and both icon arrays are parallel by index, so
 * adding a page means extending all four together. The back key asks for confirmation before
 * finishing.
 */
package com.zc12369.ssld.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.barlibrary.ImmersionBar;
import com.zc12369.ssld.R;
import com.zc12369.ssld.entity.TabEntity;
import com.zc12369.ssld.ui.fragment.IndexFragment;
import com.zc12369.ssld.ui.fragment.LifeFragment;
import com.zc12369.ssld.ui.fragment.MineFragment;
import com.zc12369.ssld.widgets.MapViewPager;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.home_tab)
    CommonTabLayout tabLayout;
    @BindView(R.id.home_pager)
    MapViewPager pager;
    private ImmersionBar immersionBar;

    /**
     * Index i of these three arrays and of fragments describes the same page. The loop in onCreate
     * reads all three arrays by the indexes of tabTitles, so a shorter icon array would throw
     * there.
     */
    private String[] tabTitles = {"生活指数", "生活圈", "我"};
    private int[] unselectedIcons = {R.drawable.tab_index_unselected, R.drawable.tab_life_unselected, R.drawable.tab_mine_unselected};
    private int[] selectedIcons = {R.drawable.tab_index_selected, R.drawable.tab_life_selected, R.drawable.tab_mine_selected};

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    /**
     * Filled once in onCreate, then read by the adapter and by onPageSelected. instantiateItem
     * overwrites entries with the fragments the pager actually shows.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        immersionBar = ImmersionBar.with(this);

        fragments.add(new IndexFragment());
        fragments.add(new LifeFragment());
        fragments.add(new MineFragment());

        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], selectedIcons[i], unselectedIcons[i]));
        }

        // The adapter reads fragments for its count and items, so the list must be filled before
        // this call.
        pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        tabLayout.setTabData(tabEntities);
        // A limit of 3 is at least the page count minus one, so all three pages stay alive while
        // the user switches between them.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(this);
        // A tab tap sets the pager item, and the resulting onPageSelected marks the tab, so both
        // ways of moving end in the same state.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        tabLayout.setCurrentTab(position);
        // Page 0 draws under a transparent status bar. Every other page fits system windows with
        // the accent colour. Page 1 first calls updateMineVisibility, and that cast relies on
        // LifeFragment staying at index 1 of fragments.
        switch (position) {
            case 0:
                immersionBar.transparentStatusBar().fitsSystemWindows(false).init();
                break;
            case 1:
                ((LifeFragment) fragments.get(1)).updateMineVisibility();
                // falls through to apply the colored status bar
            default:
                immersionBar.fitsSystemWindows(true).statusBarColor(R.color.colorAccent).init();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private final class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        // After a re-creation the pager shows the fragments it restored, not those made in onCreate.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Both dialog handlers take the listener's signature. This one ignores its arguments and
     * closes the screen, while dismissDialog only closes the dialog.
     */
    private void finishActivity(DialogInterface dialog, int which){
        finish();
    }

    private static void dismissDialog(DialogInterface dialog, int which){
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The back key never leaves directly: it opens a confirm dialog whose positive button
        // finishes the activity and whose negative button only dismisses it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(R.mipmap.app_icon);
        dialog.setTitle("注意").setMessage("是否退出？");
        dialog.setPositiveButton("确认", (dl, which) -> finishActivity(dl, which));
        dialog.setNegativeButton("取消", (dl, which) -> dismissDialog(dl, which));
        dialog.show();
    }
}
