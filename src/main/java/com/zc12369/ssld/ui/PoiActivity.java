/*
 * Lets the user pick a place and returns it as a PoiInfo under extra_poi with RESULT_OK. On start
 * it asks LocationHelper for a location and shows a spinner. Two local broadcasts then fill the
 * nearby list: a location fix triggers a reverse geocode, and the geocode result fills nearRv.
 * Submitting a query clears poiList, runs a keyword search in a fixed city and switches to
 * searchRv, which onGetPoiResult fills. Back first closes the search view, then leaves the
 * results, and only then leaves the screen.
 */
package com.zc12369.ssld.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.zc12369.ssld.LocationHelper;
import com.zc12369.ssld.R;
import com.zc12369.ssld.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PoiActivity extends BaseActivity implements OnGetPoiSearchResultListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.search_view)
    MaterialSearchView searchView;

    @BindView(R.id.poi_near_rv)
    RecyclerView nearRv;

    @BindView(R.id.poi_search_rv)
    RecyclerView searchRv;

    private PoiSearch poiSearch;
    private PoiAdapter poiAdapter;
    /**
     * Backs poiAdapter and holds search results only; nearby results use their own list and
     * adapter.
     */
    private List<PoiInfo> poiList = new ArrayList<>();

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;

    /**
     * Shared by locating and searching; its message is changed for a search.
     */
    private ProgressDialog progressDialog;

    private final class PoiAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {
        public PoiAdapter(int layoutResId, List<PoiInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PoiInfo item) {
            helper.setText(R.id.item_poi_name, item.name);
            helper.setText(R.id.item_poi_address, item.address);
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Returns the launching Intent with the chosen PoiInfo added; position indexes poiList, which
     * is the search list.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = getIntent();
        intent.putExtra("extra_poi", poiList.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Each press undoes one level: first the open search box, then the results view, and only then
     * the screen itself.
     */
    @Override
    public void onBackPressed() {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else if (searchRv.getVisibility() == View.VISIBLE) {
            searchRv.setVisibility(View.GONE);
            nearRv.setVisibility(View.VISIBLE);

            // Restores the title used for the nearby list.
            getTitleBar().setTitle("所在位置");

        } else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_poi);

        // Configured here but shown only at the end of onCreate and on search submit.
        progressDialog = new ProgressDialog(this, R.style.ProgressDialogStyle);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在定位，请稍后...");

        ButterKnife.bind(this);
        initToolbar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        searchView.setVoiceSearch(false);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // The list is cleared and the adapter told first, so results from an earlier query
                // do not stay in view while the new search runs.
                getTitleBar().setTitle("搜索结果");
                poiList.clear();
                poiAdapter.notifyDataSetChanged();

                // Always searches the same city, asking for up to 1000 results in one page.
                poiSearch.searchInCity((new PoiCitySearchOption())
                        .city("廊坊")
                        .keyword(query)
                        .pageCapacity(1000));
                // Skips show() while the locating spinner is still up, so the dialog keeps its
                // locating message.
                if (!progressDialog.isShowing()) {
                    progressDialog.setMessage("正在搜索...");
                    progressDialog.show();
                }
                nearRv.setVisibility(View.GONE);
                searchRv.setVisibility(View.VISIBLE);

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Results arrive in onGetPoiResult, which is registered as the listener on the next line.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        poiAdapter = new PoiAdapter(R.layout.item_poi, poiList);
        poiAdapter.setOnItemClickListener(this::onItemClick);
        searchRv.setAdapter(poiAdapter);

        // The receiver is registered before startLocation, so broadcasts sent after the location
        // request are caught.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("locate_action");
        filter.addAction("reverse_geo_action");
        receiver = new BroadcastReceiver() {

            // Same as the outer onItemClick, but reads the nearby list captured for that adapter
            // instead of poiList.
            private void onItemClick(List<PoiInfo> list, BaseQuickAdapter adapter, View view, int position) {
                Intent intent = getIntent();
                intent.putExtra("extra_poi", list.get(position));
                PoiActivity.this.setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("locate_action".equals(action)) {
                    // The extra key is the same string as the action name.
                    BDLocation location = intent.getParcelableExtra("locate_action");
                    LatLng center = new LatLng(location.getLatitude(), location.getLongitude());
                    LocationHelper.getInstance().reverseGeocode(center);
                    // Location stops after the first fix, so the nearby list comes from a single
                    // reverse geocode.
                    LocationHelper.getInstance().stopLocation();
                } else if ("reverse_geo_action".equals(action)) {
                    ReverseGeoCodeResult result = intent.getParcelableExtra("reverse_geo_action");
                    // Dismissed here, once the nearby data arrives, not when the fix comes in.
                    progressDialog.dismiss();
                    List<PoiInfo> poiInfoList = result.getPoiList();
                    // Each geocode result gets a fresh adapter over its own list, leaving the
                    // search adapter and poiList untouched.
                    PoiAdapter adapter = new PoiAdapter(R.layout.item_poi, poiInfoList);
                    adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(poiInfoList, adapter1, view, position));
                    nearRv.setAdapter(adapter);
                }
            }
        };
        broadcastManager.registerReceiver(receiver, filter);

        LocationHelper.getInstance().startLocation();
        progressDialog.show();
    }

    /**
     * Hands the search menu item to the search view, which then opens when the item is tapped.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.poi, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView.setMenuItem(menuItem);

        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the PoiSearch instance and the receiver created in onCreate.
        poiSearch.destroy();
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Hides the spinner before either branch, so it closes on failure too.
        if (progressDialog.isShowing()) progressDialog.dismiss();
        // A null result or any error only shows a toast, and the list stays cleared.
        if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.show(this, "未找到结果");
        } else {
            // Appends to the list cleared at submit, so only the current query's results show.
            poiList.addAll(poiResult.getAllPoi());
            poiAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }
}
