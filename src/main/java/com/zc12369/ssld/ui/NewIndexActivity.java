/*
 * Shows six life-index pages for one location, each a NewIndexFragment in a ViewPager that stays
 * in sync with a CommonTabLayout. onCreate reads an Index from the launching Intent and finishes
 * early if the Index or its site id is missing. Otherwise it builds the fragments and tab entries
 * in the same order as indexTitles and requests index data for the Index's coordinates. On a 200
 * reply each list goes to the fragment at the matching position, so indexTitles, fragments and the
 * bindings in onSuccess must stay aligned. The refresh icon spins from onCreate until a reply
 * arrives.
 */
package com.zc12369.ssld.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zc12369.ssld.R;
import com.zc12369.ssld.util.ToastUtils;
import com.zc12369.ssld.entity.Index;
import com.zc12369.ssld.entity.NewIndex;
import com.zc12369.ssld.entity.TabEntity;
import com.zc12369.ssld.net.callback.BaseCallback;
import com.zc12369.ssld.net.response.BaseResponse;
import com.zc12369.ssld.ui.fragment.NewIndexFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活指数
 */
public class NewIndexActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Filled by ButterKnife.bind in onCreate and null until then.
     */
    @BindView(R.id.index_back) View backBtn;
    @BindView(R.id.index_refresh) ImageView refreshBtn;
    @BindView(R.id.index_location) TextView locationTv;
    @BindView(R.id.index_tab) CommonTabLayout tabLayout;
    @BindView(R.id.index_view_pager) ViewPager pager;

    private ImmersionBar immersionBar;
    private Animation rotateAnim;

    /**
     * Position i names page i and the data list bound to fragment i in loadIndexData; the adapter
     * and the tab loop both index into this array.
     */
    private String[] indexTitles = {"感冒指数", "着装指数", "晾晒指数", "晨练指数", "出行指数", "紫外线指数"};

    /**
     * Read in parallel with indexTitles at the same index, so each icon array needs at least as
     * many entries as there are titles.
     */
    private int[] unselectedIcons = {R.drawable.ic_cold , R.drawable.ic_wearing , R.drawable.ic_shine, R.drawable.ic_exercise, R.drawable.ic_outing, R.drawable.ic_fishing};
    private int[] selectedIcons = {R.drawable.ic_cold , R.drawable.ic_wearing , R.drawable.ic_shine, R.drawable.ic_exercise, R.drawable.ic_outing, R.drawable.ic_fishing};

    /**
     * Built once in onCreate, one entry per title, and handed to the tab layout.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * The order is fixed by the casts in loadIndexData, which assume six NewIndexFragment entries
     * at positions 0 to 5.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Reads the outer fragments list and indexTitles directly, so the page count follows
     * fragments.size() and every position needs a title.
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
            return indexTitles[position];
        }

    }


    /**
     * The path puts longitude before latitude, the reverse of the parameter order; for example,
     * latitude 39.5 and longitude 116.7 give a path ending in /116.7/39.5.
     */
    private void loadIndexData(final double latitude, final double longitude) {
        String url = "http://dev.server.example/api/data/index/indexDatas/" + longitude + "/" + latitude;
        OkGo.<BaseResponse<NewIndex>>get(url)
                .execute(new BaseCallback<BaseResponse<NewIndex>>(){

                    @Override
                    public void onSuccess(Response<BaseResponse<NewIndex>> response) {
                        // Stops the spin for any delivered reply, whatever its code.
                        refreshBtn.clearAnimation();
                        // Code 200 binds the data and 201 shows the server message as a toast; any
                        // other code leaves the pages unchanged.
                        switch (response.body().code) {
                            case 200 :
                                NewIndex.Index index = response.body().data.getIndex();

                                // Each list goes to the page whose title sits at the same
                                // position: cold 0, clothing 1, drying 2, morning exercise 3,
                                // travel 4, UV 5.
                                List<NewIndex.IndexDetail> coldList = index.getCold();
                                List<NewIndex.IndexDetail> uvRayList = index.getUvRay();
                                List<NewIndex.IndexDetail> dryingList = index.getDrying();
                                List<NewIndex.IndexDetail> clothingList = index.getClothing();
                                List<NewIndex.IndexDetail> travelList = index.getTravel();
                                List<NewIndex.IndexDetail> morningExerciseList = index.getMorningExercise();

                                ((NewIndexFragment)fragments.get(0)).bindIndexDetails(coldList);
                                ((NewIndexFragment)fragments.get(1)).bindIndexDetails(clothingList);
                                ((NewIndexFragment)fragments.get(2)).bindIndexDetails(dryingList);
                                ((NewIndexFragment)fragments.get(3)).bindIndexDetails(morningExerciseList);
                                ((NewIndexFragment)fragments.get(4)).bindIndexDetails(travelList);
                                ((NewIndexFragment)fragments.get(5)).bindIndexDetails(uvRayList);
                                break;
                            case 201 : ToastUtils.show(NewIndexActivity.this, response.body().msg); break;
                        }
                    }
                });
    }

    /**
     * Used as the back button's click listener through a method reference.
     */
    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_index);
        ButterKnife.bind(this);

        immersionBar = ImmersionBar.with(this);
        // Makes the status and navigation bars transparent for this screen.
        immersionBar.transparentBar().init();
        backBtn.setOnClickListener(this::onBackClick);

        // 旋转动画
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // Started before the Intent checks, so the spin runs until onSuccess clears it or the
        // screen finishes.
        refreshBtn.startAnimation(rotateAnim);

        Intent intent = getIntent();
        // A missing extra and an empty site id get the same toast and finish; the return keeps the
        // rest of onCreate from running on bad input.
        if (!intent.hasExtra("extra_index")) {
            ToastUtils.show(this, "服务器开小差了，请重试");
            finish();
            return;
        }
        Index index = (Index) intent.getSerializableExtra("extra_index");
        if (TextUtils.isEmpty(index.getSiteId())) {
            ToastUtils.show(this, "服务器开小差了，请重试");
            finish();
            return;
        }
        locationTv.setText("我在" + index.getLocation() + "附近");

        // Six fragments, one per title.
        fragments.add(new NewIndexFragment());
        fragments.add(new NewIndexFragment());
        fragments.add(new NewIndexFragment());
        fragments.add(new NewIndexFragment());
        fragments.add(new NewIndexFragment());
        fragments.add(new NewIndexFragment());

        // Builds the tab i entry from title i and icon i.
        for (int i = 0; i < indexTitles.length; i++) {
            tabEntities.add(new TabEntity(indexTitles[i], selectedIcons[i], unselectedIcons[i]));
        }

        pager.setAdapter(new IndexPagerAdapter(getSupportFragmentManager()));
        tabLayout.setTabData(tabEntities);

        // Page changes move the tab through onPageSelected, and tab selections move the page
        // through the listener below, so the two stay in step both ways.
        pager.addOnPageChangeListener(this);
        // A limit of 6 covers all five other pages, so every fragment stays attached while the
        // user swipes.
        pager.setOffscreenPageLimit(6);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // 加载数据
        loadIndexData(index.getLatitude(), index.getLongitude());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Mirrors a swipe onto the tab strip.
     */
    @Override
    public void onPageSelected(int position) {
        tabLayout.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
