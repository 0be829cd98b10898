/*
 * Pages through a set of photos, one PhotoFragment per non-empty URL, starting at a stored
 * position. onCreate requires a PhotoData under the extra_url extra and finishes without it. An
 * optional boolean extra picks file mode, which is passed unchanged to every fragment. Empty
 * entries are removed from the PhotoData list itself before it is copied into urls, so page
 * positions count only non-empty URLs.
 */
package com.zc12369.ssld.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zc12369.ssld.R;
import com.zc12369.ssld.entity.PhotoData;
import com.zc12369.ssld.ui.fragment.PhotoFragment;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends ToolbarActivity implements ViewPager.OnPageChangeListener {

    private ImageView photoView;
    private ViewPager photoPager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> urls = new ArrayList<>();

    /**
     * Defaults to false when the extra_file extra is absent.
     */
    private boolean isFileMode;

    /**
     * Holds the same list object the activity fills, so the activity must add fragments before
     * setting the adapter.
     */
    class PhotoPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public PhotoPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);

            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
    private PhotoPagerAdapter pagerAdapter;
    private PhotoData photoData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Both a null Intent and a missing extra close the screen before any view is touched.
        if (intent == null || !intent.hasExtra("extra_url")) {
            finish();
            return;
        }

        isFileMode = intent.getBooleanExtra("extra_file", false);
        photoData = (PhotoData) intent.getSerializableExtra("extra_url");
        // Empty URLs are first collected and then removed in one step, because removing them
        // during the for-each would throw ConcurrentModificationException.
        List<String> removeList = new ArrayList<>();
        for (String photoUrl : photoData.getPhotos()) {
            if (TextUtils.isEmpty(photoUrl)) removeList.add(photoUrl);
        }
        // removeAll drops every entry equal to a collected value; for example, ["a", "", "b"]
        // becomes ["a", "b"], giving fragments at positions 0 and 1.
        photoData.getPhotos().removeAll(removeList);

        urls.addAll(photoData.getPhotos());
        for (String url : urls) {
            fragments.add(PhotoFragment.newInstance(url, isFileMode));
        }
        photoView = findViewById(R.id.photo_view);
        photoPager = findViewById(R.id.photo_pager);

        photoPager.addOnPageChangeListener(this);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), fragments);
        photoPager.setAdapter(pagerAdapter);
        // The stored index is applied unchanged to the filtered list, and ViewPager clamps it to
        // the last page when it is too large.
        photoPager.setCurrentItem(photoData.getIndex());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
