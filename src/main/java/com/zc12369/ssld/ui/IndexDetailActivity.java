/*
 * Shows a three-page swipeable detail view for one named index. The index name from the launching
 * intent is mapped to a numeric category id, that category's data is fetched, and one
 * IndexDetailFragment is built per day. The CommonTabLayout and the ViewPager keep each other in
 * step through the tab-select listener and onPageSelected. The pager gets its adapter only after
 * the request succeeds, so no pages show until then. The adapter reads the shared fragments list
 * and the tabTitles array by the same position.
 */
package com.zc12369.ssld.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import com.zc12369.ssld.entity.Indexs;
import com.zc12369.ssld.entity.TabEntity;
import com.zc12369.ssld.net.callback.DialogCallback;
import com.zc12369.ssld.net.response.BaseResponse;
import com.zc12369.ssld.ui.fragment.IndexDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.index_back)
    View backBtn;
    @BindView(R.id.index_name)
    TextView titleTv;
    @BindView(R.id.index_detail_tab)
    CommonTabLayout tabLayout;
    @BindView(R.id.index_detail_viewpager)
    ViewPager pager;

    private ImmersionBar immersionBar;
    private String indexName;
    /**
     * Filled in loadIndex in today, tomorrow, day-after order, which matches tabTitles, so one
     * position serves for both a page and its title.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private final String[] tabTitles = {"今天", "明天", "后天"};

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because ButterKnife.bind there looks the
        // annotated views up in it.
        setContentView(R.layout.activity_index_detail);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);
        immersionBar = ImmersionBar.with(this);
        immersionBar.transparentBar().init();

        backBtn.setOnClickListener(this::onBackClick);

        Intent intent = getIntent();
        // Without the name extra there is no category to load, so the screen closes. The return
        // keeps the rest of setup from running with a null name.
        if (intent == null || !intent.hasExtra("extra_index_name")) {
            finish();
            ToastUtils.show(this, "请重试");
            return;
        }
        indexName = intent.getStringExtra("extra_index_name");
        titleTv.setText(indexName + "指数");

        // One tab entry per title; setTabData below reads this list, so it has to be filled first.
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i]));
        }

        pager.addOnPageChangeListener(this);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tabLayout.setCurrentTab(position);
                pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        tabLayout.setTabData(tabEntities);

        // A limit of 3 covers all three day pages, so none of the fragments is torn down while the
        // user swipes between them.
        pager.setOffscreenPageLimit(3);

        // The display name is turned into the numeric id that ends the request URL; for example, a
        // name mapped to 3 requests .../indexDatas/3.
        loadIndex(categoryIds.get(indexName));
    }

    private void loadIndex(int categoryId) {
        String url = "http://api.example/api/data/index/indexDatas/" + categoryId;
        OkGo.<BaseResponse<Indexs>>get(url).execute(new DialogCallback<BaseResponse<Indexs>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<Indexs>> response) {
                // Code 200 builds the pages and 201 shows the server message; any other code
                // leaves the screen without pages.
                switch (response.body().code) {
                    case 200:
                        Indexs index = response.body().data;

                        Bundle bundle = new Bundle();
                        // The index name is attached to each day's data before it is put in the
                        // bundle, so every fragment gets it along with its values.
                        bundle.putSerializable("args_index", index.getTodayIndex().setName(indexName));
                        fragments.add(IndexDetailFragment.newInstance(bundle));
                        bundle = new Bundle();
                        bundle.putSerializable("args_index", index.getTomorrowIndex().setName(indexName));
                        fragments.add(IndexDetailFragment.newInstance(bundle));
                        bundle = new Bundle();
                        bundle.putSerializable("args_index", index.getAfterTomorrowIndex().setName(indexName));
                        fragments.add(IndexDetailFragment.newInstance(bundle));

                        // The adapter is attached only once all three fragments exist, because
                        // getCount reports the list size to the pager.
                        pager.setAdapter(new IndexPagerAdapter(getSupportFragmentManager()));
                        break;
                    case 201:
                        ToastUtils.show(IndexDetailActivity.this, response.body().msg);
                        break;

                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Moves the tab indicator when the user swipes instead of tapping a tab.
        tabLayout.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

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
            return tabTitles[position];
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Links each display name passed in the intent to the id used in the request URL.
     */
    private Map<String, Integer> categoryIds = new HashMap<String, Integer>() {
        {
            put("感冒", 1);
            put("晨练", 2);
            put("出行", 3);
            put("着装", 4);
            put("晾晒", 5);
            put("垂钓", 6);
        }
    };
}
