/*
 * Shows the current weather and life index for the device's location, and 24-hour temperature and
 * humidity forecasts in a sliding-up panel. Creating the view starts a location request through
 * LocationHelper. The fix comes back as a local broadcast, and its coordinates go to
 * loadLifeIndex. A successful response fills the text views, the wind icon and both line charts,
 * and is kept in the index field for the detail screen. The refresh button, and onResume once the
 * time stored by onPause has passed, start the same locate-then-load cycle again. On devices with
 * a navigation bar, the drag view's height is also adjusted when that bar is shown or hidden.
 */
package com.zc12369.ssld.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sothree.slidinguppanel.ScrollableViewHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zc12369.ssld.HourLabels;
import com.zc12369.ssld.LocationHelper;
import com.zc12369.ssld.R;
import com.zc12369.ssld.util.CoordinateConverter2;
import com.zc12369.ssld.util.DateUtils;
import com.zc12369.ssld.util.DeviceUtils;
import com.zc12369.ssld.util.ToastUtils;
import com.zc12369.ssld.entity.Index;
import com.zc12369.ssld.net.callback.BaseCallback;
import com.zc12369.ssld.net.image.ImageLoaderProvider;
import com.zc12369.ssld.net.response.BaseResponse;
import com.zc12369.ssld.ui.NewIndexActivity;
import com.zc12369.ssld.widgets.ChartMarkerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class IndexFragment extends Fragment {


    @BindView(R.id.index_weather_ic)
    ImageView weatherImg;
    @BindView(R.id.index_temp_tv)
    TextView tempTv;
    @BindView(R.id.index_humi_tv)
    TextView humiTv;
    @BindView(R.id.index_weather)
    TextView weatherTv;
    @BindView(R.id.index_cihb)
    TextView cihbTv;
    @BindView(R.id.index_wind_ic)
    ImageView windImg;
    @BindView(R.id.index_wind)
    TextView windTv;

    @BindView(R.id.index_location)
    TextView locationTv;
    @BindView(R.id.index_life)
    View lifeIndex;
    @BindView(R.id.index_refresh)
    ImageView refreshBtn;
    @BindView(R.id.index_time)
    TextView timeTv;
    @BindView(R.id.index_post_time)
    TextView postTimeTv;
    @BindView(R.id.index_div)
    View indexDiv;
    @BindView(R.id.index_more)
    View moreIndex;

    @BindView(R.id.index_sliding_layout)
    SlidingUpPanelLayout slidingLayout;
    @BindView(R.id.index_drag_root)
    LinearLayout dragRoot;
    @BindView(R.id.index_drag_view)
    LinearLayout dragView;
    @BindView(R.id.index_drag_div)
    View dragDiv;
    @BindView(R.id.index_desc)
    TextView descTv;

    @BindView(R.id.index_temp_chart)
    LineChart tempChart;
    @BindView(R.id.index_humi_chart)
    LineChart humiChart;


    /**
     * Created in onCreateView and released in onDestroy.
     */
    private ImmersionBar immersionBar;

    /**
     * Street from the latest location fix; shown in locationTv and copied into the Index of the
     * next successful response.
     */
    private String street;
    /**
     * Epoch millis after which onResume triggers a refresh; it is zero until the first onPause, so
     * the first onResume always refreshes.
     */
    private long nextRefreshTime;
    /**
     * Last successful response, read when the life-index area is clicked, so the detail screen
     * always gets the newest data.
     */
    private Index index;
    /**
     * Makes the chart X animation run only on the first expansion of the panel; nothing shown
     * resets it, even when the view is recreated.
     */
    private boolean chartAnimated;

    private BroadcastReceiver locateReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Read only during onCreateView, to decide whether the navigation-bar observer and height
     * adjustment are set up.
     */
    private boolean hasNavBar;
    /**
     * Stays null when there is no navigation bar; onDestroyView checks for null before
     * unregistering it.
     */
    private ContentObserver contentObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_index, null);
        // Must run before any @BindView field is touched; every view used below is injected here.
        ButterKnife.bind(this, view);
        immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar().init();

        //刷新
        final Animation refresh = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        // Spinning starts at once because a location request is started further down in this
        // method.
        refreshBtn.startAnimation(refresh);
        // A click restarts the spin and requests a new fix; the data then arrives through
        // locateReceiver, not from this call.
        refreshBtn.setOnClickListener(v -> startRefreshAnimation(refresh, v));

        //定位广播
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("locate_action");
        locateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra key is the same string as the action name.
                if ("locate_action".equals(intent.getAction())) {
                    BDLocation location = intent.getParcelableExtra("locate_action");
                    // The fix is converted with CoordinateConverter2.decodeBd09; the converted
                    // values, not the raw fix, are sent to the server and stored in the Index.
                    LatLng decodeBd09 = CoordinateConverter2.decodeBd09(
                            new LatLng(location.getLatitude(), location.getLongitude()));
                    street = location.getStreet();
                    locationTv.setText("我在" + street+"附近");

                    loadLifeIndex(decodeBd09.latitude, decodeBd09.longitude);
                }
                // Location is stopped after every broadcast, so each later fix needs a new
                // startLocation call, which the refresh button makes.
                LocationHelper.getInstance().stopLocation();
            }
        };
        // The receiver is registered before location starts, so the first fix can't arrive before
        // anything is listening for it.
        localBroadcastManager.registerReceiver(locateReceiver, intentFilter);
        LocationHelper.getInstance().startLocation();

        locationTv.postDelayed(() -> checkLifeIndex(), 5000);


        //拖曳
        slidingLayout.setScrollableViewHelper(new ScrollableHelper());
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Collapsed: the background becomes fully transparent, and the publish time and
                // drag divider are shown in place of indexDiv.
                if (SlidingUpPanelLayout.PanelState.COLLAPSED == newState) {
                    dragRoot.setBackgroundColor(0x00000000);
                    indexDiv.setVisibility(View.GONE);
                    postTimeTv.setVisibility(View.VISIBLE);
                    dragDiv.setVisibility(View.VISIBLE);
                    Log.e("LZ----", "dragHeight 关闭 is " + dragView.getMeasuredHeight());
                } else if (SlidingUpPanelLayout.PanelState.EXPANDED == newState) {
                    dragRoot.setBackgroundColor(getResources().getColor(R.color.bg_index_drag));
                    indexDiv.setVisibility(View.VISIBLE);
                    postTimeTv.setVisibility(View.GONE);
                    dragDiv.setVisibility(View.GONE);
                    // Both charts animate together on the first expansion only; later expansions
                    // show them without animation.
                    if (!chartAnimated) {
                        tempChart.animateX(800);
                        humiChart.animateX(800);
                        chartAnimated = true;
                    }
                    Log.e("LZ----", "dragHeight 展开 is " + dragView.getMeasuredHeight());
                } else if (SlidingUpPanelLayout.PanelState.DRAGGING == newState) {
                    indexDiv.setVisibility(View.GONE);
                    postTimeTv.setVisibility(View.VISIBLE);
                    dragDiv.setVisibility(View.VISIBLE);
                }

            }
        });

        // 气温图表
        tempChart.setDoubleTapToZoomEnabled(false);
        tempChart.setNoDataText("暂无数据");
        tempChart.setNoDataTextColor(Color.WHITE);
        tempChart.setTouchEnabled(true);
        tempChart.setDragEnabled(true);
        tempChart.setPinchZoom(false);

        tempChart.getLegend().setEnabled(false);
        tempChart.getDescription().setEnabled(false);

        tempChart.setDrawGridBackground(false);

        // Only the left axis is used; it is styled in onSuccess, where its range depends on the
        // data.
        YAxis rightAxis = tempChart.getAxisRight();
        rightAxis.setEnabled(false);

        // markerView
        ChartMarkerView tempMarker = new ChartMarkerView(getActivity(), R.layout.chart_marker);
        tempMarker.setChartView(tempChart);
        tempChart.setMarker(tempMarker);

        // 湿度图表
        humiChart.setDoubleTapToZoomEnabled(false);
        humiChart.setNoDataText("暂无数据");
        humiChart.setNoDataTextColor(Color.WHITE);
        humiChart.setTouchEnabled(true);
        humiChart.setDragEnabled(true);
        humiChart.setPinchZoom(false);

        humiChart.getLegend().setEnabled(false);
        humiChart.getDescription().setEnabled(false);

        humiChart.setDrawGridBackground(false);

        humiChart.getAxisRight().setEnabled(false);

        // markerView
        ChartMarkerView humiMarker = new ChartMarkerView(getActivity(), R.layout.chart_marker);
        humiMarker.setChartView(humiChart);
        humiChart.setMarker(humiMarker);


        //labels
        int currHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // This subList of the fixed-size Arrays.asList list is only read, so no copy is needed.
        List labelsBefore = Arrays.asList(HourLabels.LABELS).subList(0, currHour);
        List labelsAfter = new ArrayList(Arrays.asList(HourLabels.LABELS)).subList(currHour, HourLabels.LABELS.length);
        labelsAfter.addAll(labelsBefore);
        // The rotated list is copied to an array because HourAxisFormatter takes a String[].
        String[] labels = new String[labelsAfter.size()];
        labelsAfter.toArray(labels);

        XAxis xl = tempChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setGranularity(1f);
        xl.setDrawGridLines(false);
        xl.setDrawAxisLine(false);
        xl.setDrawLabels(true);
        // Placeholder labels until data arrives; onSuccess installs a new formatter built from the
        // hour at the time of the response.
        xl.setValueFormatter(new HourAxisFormatter(labels));
        xl.setTextSize(8f);
        xl.setTextColor(Color.WHITE);


        // The humidity axis is fixed at 0–100 and does not follow the data, unlike the temperature
        // axis.
        YAxis leftAxis2 = humiChart.getAxisLeft();
        leftAxis2.setAxisMaximum(100f);
        leftAxis2.setAxisMinimum(0f);
        leftAxis2.setDrawZeroLine(false);
        leftAxis2.setDrawAxisLine(false);
        leftAxis2.setDrawLabels(true);
        leftAxis2.setTextColor(Color.WHITE);
        leftAxis2.setTextSize(8f);
        leftAxis2.setGridColor(Color.WHITE);
        leftAxis2.setXOffset(13f);


        XAxis xl2 = humiChart.getXAxis();
        xl2.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl2.setGranularity(1f);
        xl2.setDrawGridLines(false);
        xl2.setDrawAxisLine(false);
        xl2.setDrawLabels(true);
        xl2.setValueFormatter(new HourAxisFormatter(labels));
        xl2.setTextSize(8f);
        xl2.setTextColor(Color.WHITE);

        // The drag view height is adjusted only when a navigation bar is reported.
        hasNavBar = DeviceUtils.hasNavigationBar(getActivity());
        if (hasNavBar) {
            Log.e("LZ----", "dragHeight is " + dragView.getMeasuredHeight());
            Activity activity = getActivity();
            int navHeight = DeviceUtils.getNavigationBarHeight(getActivity());
            // 监听导航键是否显示
            contentObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    // Reads "navigationbar_is_min" from Settings.System below API 21 and from
                    // Settings.Global otherwise; only the value 1 counts as true, and a missing
                    // setting reads as 0.
                    boolean navi = false;
                    if (Build.VERSION.SDK_INT < 21) {
                        navi = 1 == Settings.System.getInt(activity.getContentResolver(), "navigationbar_is_min", 0);
                    } else {
                        navi = 1 == Settings.Global.getInt(activity.getContentResolver(), "navigationbar_is_min", 0);
                    }

                    // The height changes relative to the current measured height and is not set to
                    // a fixed value. For example, with a measured height of 600 and navHeight 48,
                    // a reading of 1 gives 648 and any other reading gives 552.
                    int dragHeight;
                    ViewGroup.LayoutParams layoutParams;
                    if (navi) {
                        dragHeight = dragView.getMeasuredHeight();
                        layoutParams = dragView.getLayoutParams();
                        layoutParams.height = dragHeight + navHeight;
                        dragView.setLayoutParams(layoutParams);
                        Log.e("LZ----", "导航键隐藏了 and dragHeight is " + dragHeight);

                    } else {
                        dragHeight = dragView.getMeasuredHeight();
                        layoutParams = dragView.getLayoutParams();
                        layoutParams.height = dragHeight - navHeight;
                        dragView.setLayoutParams(layoutParams);
                        Log.e("LZ----", "导航键显示了 and dragHeight is " + dragHeight);
                    }

                }
            };
            // Watches the same setting in the same table that onChange reads from;
            // notifyForDescendants is true.
            if (Build.VERSION.SDK_INT < 21) {
                activity.getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"), true, contentObserver);
            } else {
                activity.getContentResolver().registerContentObserver(Settings.Global.getUriFor("navigationbar_is_min"), true, contentObserver);
            }
            // Measured height is 0 before the first layout pass, so the initial adjustment is
            // posted 500 ms later, when dragView has been measured.
            view.postDelayed(() -> adjustDragHeight(activity, navHeight), 500);

        }
        return view;
    }



    @Override
    public void onDestroyView() {
        // locateReceiver and contentObserver are registered in onCreateView, which runs again for
        // each new view, so they are released with the view.
        if (locateReceiver != null)
            localBroadcastManager.unregisterReceiver(locateReceiver);
        if (contentObserver != null)
            getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroyView();
    }

    /**
     * Runs after onDestroyView has unregistered the receiver, so the manager reference can be
     * dropped here.
     */
    @Override
    public void onDestroy() {
        localBroadcastManager = null;
        if (immersionBar != null)
            immersionBar.destroy();
        super.onDestroy();
    }

    /**
     * Sets the refresh deadline 15 minutes ahead. For example, paused at 10:00, a resume at 10:10
     * keeps the shown data, while a resume at 10:20 refreshes it.
     */
    @Override
    public void onPause() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 15);
        nextRefreshTime = calendar.getTimeInMillis();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The clock text is updated on every resume, whether or not the data is refreshed.
        timeTv.setText(DateUtils.formatDate(new Date()));

        if (System.currentTimeMillis() > nextRefreshTime) {
            // performClick runs the listener set in onCreateView, so this takes the same
            // spin-and-locate path as a manual tap.
            refreshBtn.performClick();
        }

    }

    /**
     * Requests the life index for the given coordinates; the URL path puts longitude before
     * latitude. Results are applied inside the callback, which also writes the index field.
     */
    private void loadLifeIndex( double latitude, double longitude) {
        OkGo.<BaseResponse<Index>>get("http://weather.example/api/data/index/lifeIndex/" + longitude + "/" + latitude).execute(new BaseCallback<BaseResponse<Index>>() {
            @Override
            public void onStart(Request<BaseResponse<Index>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<BaseResponse<Index>> response) {
                // The spin stops for any successful HTTP response, whatever its body code.
                refreshBtn.clearAnimation();
                // Body code 200 fills the screen and 201 shows the server message in a toast; any
                // other code changes nothing beyond stopping the spin.
                switch (response.body().code) {
                    case 200:
                        index = response.body().data;
                        // Coordinates and street are stored on the Index so the detail screen
                        // receives them in the same extra.
                        index.setLatitude(latitude);
                        index.setLongitude(longitude);
                        index.setLocation(street);
                        cihbTv.setText(String.valueOf(index.getComfortIndex().getIndex()));
                        // 查看详情
                        moreIndex.setVisibility(View.VISIBLE);
                        lifeIndex.setOnClickListener(v -> openIndexDetail(v));

                        tempTv.setText(String.valueOf(index.getCurTemp()) + "℃");
                        humiTv.setText(String.valueOf(index.getCurHumi()) + "%");
                        weatherTv.setText(index.getWeather());
                        postTimeTv.setText(DateUtils.formatTime(index.getUpdateTime()) + "发布");
                        descTv.setVisibility(View.VISIBLE);
                        descTv.setText(String.valueOf(index.getComfortIndex().getDesc()));

                        ImageLoaderProvider.getInstance().displayUrlWithPlaceholder(getActivity(), weatherImg, index.getWeatherIcon(), new ColorDrawable(Color.TRANSPARENT));
                        // Maps degrees to eight 45° sectors centred on the compass points. For
                        // example, 100 lies in (67.5, 112.5] and shows the east icon. Values at or
                        // below 22.5, including negatives, and values above 337.5, including those
                        // above 360, all show north.
                        double windDirection = index.getWindDirection();
                        if (windDirection <= 22.5 || windDirection > 337.5) {
                            windImg.setImageResource(R.drawable.ic_wind_white_n);
                        } else if (windDirection > 22.5 && windDirection <= 67.5) {
                            windImg.setImageResource(R.drawable.ic_wind_white_en);
                        } else if (windDirection > 67.5 && windDirection <= 112.5) {
                            windImg.setImageResource(R.drawable.ic_wind_white_e);
                        } else if (windDirection > 112.5 && windDirection <= 157.5) {
                            windImg.setImageResource(R.drawable.ic_wind_white_es);
                        } else if (windDirection > 157.5 && windDirection <= 202.5) {
                            windImg.setImageResource(R.drawable.ic_wind_white_s);
                        } else if (windDirection > 202.5 && windDirection <= 247.5) {
                            windImg.setImageResource(R.drawable.ic_wind_white_ws);
                        } else if (windDirection > 247.5 && windDirection <= 292.5) {
                            windImg.setImageResource(R.drawable.ic_wind_white_w);
                        } else if (windDirection > 292.5 && windDirection <= 337.5) {
                            windImg.setImageResource(R.drawable.ic_wind_white_wn);
                        }

                        String windPower = index.getWindPower();
                        windTv.setText(windPower);

                        // 设置图表
                        int currHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        List labelsBefore = Arrays.asList(HourLabels.LABELS).subList(0, currHour);
                        List labelsAfter = new ArrayList(Arrays.asList(HourLabels.LABELS)).subList(currHour, HourLabels.LABELS.length);
                        labelsAfter.addAll(labelsBefore);
                        String[] labels = new String[labelsAfter.size()];
                        labelsAfter.toArray(labels);
                        tempChart.getXAxis().setValueFormatter(new HourAxisFormatter(labels));
                        humiChart.getXAxis().setValueFormatter(new HourAxisFormatter(labels));


                        YAxis leftAxis = tempChart.getAxisLeft();
                        leftAxis.setDrawZeroLine(false);
                        leftAxis.setDrawAxisLine(false);
                        leftAxis.setDrawLabels(true);
                        leftAxis.setTextColor(Color.WHITE);
                        leftAxis.setTextSize(8f);
                        leftAxis.setGridColor(Color.WHITE);
                        leftAxis.setXOffset(13f);


                        // 设置数据
                        ArrayList<Entry> values = new ArrayList<>();
                        // Collections.min and max throw NoSuchElementException if the list is
                        // empty. Point i is placed at x = i, so x matches the label rotation.
                        List<Float> forecastTemp = index.getForecastTemp();
                        float min = Collections.min(forecastTemp);
                        float max = Collections.max(forecastTemp);
                        Log.e("LZ----","min: "+min+"    max: "+max);
                        for (int i = 0; i < forecastTemp.size(); i++) {
                            values.add(new Entry(i, forecastTemp.get(i)));
                        }
                        // Rounds to whole tens with extra room above and below. For example, max
                        // 27.3 gives (int)(2.73 + 2) = 4, so 40, and min 18.6 gives (int)(1.86 -
                        // 1) = 0, so 0. The int cast truncates toward zero, so min -3 gives
                        // (int)(-1.3) = -1, so -10.
                        leftAxis.setAxisMaximum((float) ((int) (max / 10f + 2f)*10));
                        leftAxis.setAxisMinimum((float) ((int) (min / 10f-1f)*10));
                        Log.e("LZ----","minY: "+leftAxis.getAxisMinimum()+"    maxY: "+leftAxis.getAxisMaximum());
                        LineDataSet set1;
                        // No label is set because the legend is disabled.
                        set1 = new LineDataSet(values, null);
                        set1.setColor(Color.WHITE);
                        set1.setLineWidth(1.5f);
                        set1.setValueTextSize(10f);
                        set1.setCircleRadius(2f);
                        set1.setHighlightEnabled(true);
                        // A colour of 0 is fully transparent. Tapping still selects a point for
                        // the marker, but no highlight line is visible.
                        set1.setHighLightColor(0);
                        set1.setCircleHoleRadius(0f);
                        set1.setDrawCircleHole(false);
                        set1.setCircleColor(Color.WHITE);
                        // Labels values with one decimal, so 23.46 is shown as "23.5℃".
                        set1.setValueFormatter(new TemperatureFormatter());

                        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                        dataSets.add(set1); // add the datasets
                        LineData data = new LineData(dataSets);
                        data.setDrawValues(true);
                        data.setValueTypeface(Typeface.DEFAULT_BOLD);
                        data.setValueTextColor(Color.WHITE);
                        tempChart.setData(data);
                        tempChart.setScaleEnabled(false);
                        // At most 8 x-units are visible at once; longer series are scrolled by
                        // dragging.
                        tempChart.setVisibleXRangeMaximum(8f);
                        tempChart.invalidate();


                        ArrayList<Entry> values2 = new ArrayList<Entry>();
                        // Same setup as the temperature chart, but with the fixed 0–100 axis and
                        // whole-percent labels.
                        List<Float> forecastHumi = index.getForecastHumi();
                        for (int i = 0; i < forecastHumi.size(); i++) {
                            values2.add(new Entry(i, forecastHumi.get(i), new Object()));
                        }

                        LineDataSet set2;
                        set2 = new LineDataSet(values2, null);
                        set2.setColor(Color.WHITE);
                        set2.setLineWidth(1.5f);
                        set2.setValueTextSize(10f);
                        set2.setCircleRadius(2f);
                        set2.setHighlightEnabled(true);
                        set2.setHighLightColor(0);
                        set2.setCircleHoleRadius(0f);
                        set2.setDrawCircleHole(false);
                        set2.setCircleColor(Color.WHITE);
                        // "%.0f" rounds half up, so 64.5 is shown as "65%".
                        set2.setValueFormatter(new HumidityFormatter());

                        ArrayList<ILineDataSet> dataSets2 = new ArrayList<>();
                        dataSets2.add(set2); // add the datasets
                        LineData data2 = new LineData(dataSets2);
                        data2.setDrawValues(true);
                        data2.setValueTypeface(Typeface.DEFAULT_BOLD);
                        data2.setValueTextColor(Color.WHITE);
                        humiChart.setData(data2);
                        humiChart.setScaleEnabled(false);
                        humiChart.setVisibleXRangeMaximum(8f);
                        humiChart.invalidate();
                        break;
                    // The server's message is shown as it is; the previous data stays on screen.
                    case 201:
                        ToastUtils.show(getActivity(), response.body().msg);
                        break;
                }
            }

            // Sends the index field as it is at click time, which is the latest successful
            // response.
            private void openIndexDetail(View v) {
                startActivity(new Intent(getActivity(), NewIndexActivity.class).putExtra("extra_index", index));
            }


        });
    }

    /**
     * Gives the panel the scroll position of LinearLayout content; any other view reports 0. When
     * dragging up is allowed, the result is getBottom() - getHeight() - getScrollY(), which equals
     * getTop() - getScrollY().
     */
    private final class ScrollableHelper extends ScrollableViewHelper {
        @Override
        public int getScrollableViewScrollPosition(View sv, boolean canDragUp) {
            if (sv instanceof LinearLayout) {
                if (!canDragUp) {
                    return sv.getScrollY();
                } else {
                    LinearLayout lv = (LinearLayout) sv;
                    return lv.getBottom() - (lv.getHeight() + lv.getScrollY());
                }
            } else {
                return 0;
            }
        }
    }

    /**
     * Whole percent with half-up rounding, for example 72.5 is shown as "73%".
     */
    private final class HumidityFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return String.format("%.0f", value) + "%";
        }
    }

    /**
     * One decimal followed by the Celsius sign.
     */
    private final class TemperatureFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return String.format("%.1f", value) + "℃";
        }
    }

    /**
     * Maps an x value to an hour label. x = 0 always shows the "now" text. Other values index the
     * rotated array modulo its length, so with 24 labels x = 25 gives labels[1].
     */
    private final class HourAxisFormatter implements IAxisValueFormatter {

        private String[] labels;

        public HourAxisFormatter(String[] labels) {
            this.labels = labels;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The float is truncated, so 2.9 reads label 2.
            int index = (int) value;
            if (index == 0) {
                return "现在";
            } else {
                return labels[index % labels.length];
            }
        }
    }

    private void checkLifeIndex() {
        if (locationTv.getText().toString().contains("生活指数")){

        }
    }

    /**
     * Runs once, 500 ms after the view is created. When the device has soft keys, the drag view
     * shrinks by navHeight, for example from 600 to 552 when navHeight is 48.
     */
    private void adjustDragHeight(Activity activity, int navHeight) {
        if (DeviceUtils.hasSoftKeys(activity)) {
            int dragHeight = dragView.getMeasuredHeight();
            ViewGroup.LayoutParams layoutParams = dragView.getLayoutParams();
            layoutParams.height = dragHeight - navHeight;
            dragView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Restarts the spin and a location request; loading happens later, when the fix is broadcast
     * to locateReceiver.
     */
    private void startRefreshAnimation(Animation refresh, View v) {
        refreshBtn.startAnimation(refresh);
        LocationHelper.getInstance().startLocation();
    }

}
