/*
 * Shows sensor sites on a map, with one custom marker per site for the chosen tab: temperature,
 * humidity, wind direction or wind speed. onCreate fetches all sites' latest readings once. The
 * callback fills siteDataMap, derives tempRange and humiRange from the readings to label the
 * legend rows, then calls refreshMarkers. refreshMarkers reads the map and both ranges, and draws
 * nothing until the map holds data. Tab clicks go through selectClassify, which updates
 * classifyIndex and the legends. A local location broadcast, and the last known location at
 * startup, recenter the map.
 */
package com.zc12369.ssld.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zc12369.ssld.LocationHelper;
import com.zc12369.ssld.R;
import com.zc12369.ssld.util.ToastUtils;
import com.zc12369.ssld.entity.RealSiteData;
import com.zc12369.ssld.net.callback.DialogCallback;
import com.zc12369.ssld.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SensorActivity extends ToolbarActivity {
    @BindView(R.id.sensor_mapview)
    MapView mapView;
    /**
     * Taken from mapView in onCreate; every marker and camera change goes through it.
     */
    private BaiduMap baiduMap;

    @BindView(R.id.sensor_temp)
    TextView tempBtn;
    @BindView(R.id.sensor_humi)
    TextView humiBtn;
    @BindView(R.id.sensor_wind_direction)
    TextView windDirectionBtn;
    @BindView(R.id.sensor_wind_speed)
    TextView windSpeedBtn;

    @BindView(R.id.sensor_classify)
    LinearLayout classify;
    @BindView(R.id.sensor_temp_standard)
    LinearLayout tempStandard;
    @BindView(R.id.sensor_temp_level_1)
    TextView temp1;
    @BindView(R.id.sensor_temp_level_2)
    TextView temp2;
    @BindView(R.id.sensor_temp_level_4)
    TextView temp4;
    @BindView(R.id.sensor_temp_level_5)
    TextView temp5;
    @BindView(R.id.sensor_temp_level_6)
    TextView temp6;
    @BindView(R.id.sensor_humi_standard)
    LinearLayout humiStandard;
    @BindView(R.id.sensor_humi_level_1)
    TextView humi1;
    @BindView(R.id.sensor_humi_level_2)
    TextView humi2;
    @BindView(R.id.sensor_humi_level_3)
    TextView humi3;
    @BindView(R.id.sensor_humi_level_4)
    TextView humi4;

    private ImmersionBar immersionBar;
    /**
     * Starts at 0, in step with tempBtn being marked selected in onCreate. The load callback
     * passes it to refreshMarkers, so a tab chosen while loading is drawn once data arrives.
     */
    private int classifyIndex;
    /**
     * Site name to that site's latest reading, filled only by the load callback. While empty,
     * refreshMarkers returns without touching the map.
     */
    private Map<String, RealSiteData> siteDataMap = new HashMap<>();

    /**
     * Set only in the load callback and read again in refreshMarkers to colour markers. Because
     * refreshMarkers exits while siteDataMap is empty, these are always set before being read.
     */
    private ValueRange tempRange;
    private ValueRange humiRange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.colorAccent)
                .init();

        mapView.showZoomControls(false);
        mapView.getChildAt(1).setVisibility(View.GONE);  // 去除百度logo
        baiduMap = mapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false); //　地图不可以旋转

        // selectClassify redraws only when the tapped tab was not already selected, so a first tap
        // on temperature does not redraw.
        tempBtn.setSelected(true);
        tempBtn.setOnClickListener(view -> onTempClick(view));
        humiBtn.setOnClickListener(view -> onHumiClick(view));
        windDirectionBtn.setOnClickListener(this::onWindDirectionClick);
        windSpeedBtn.setOnClickListener(this::onWindSpeedClick);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("locate_action");
        // For each location broadcast, the map is centred on the reported point at zoom 16,
        // animated 500 ms later through a runnable posted to the map view.
        locateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("locate_action".equals(intent.getAction())) {
                    BDLocation bdLocation = intent.getParcelableExtra("locate_action");
                    LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(latLng).zoom(16f);
                    mapView.postDelayed(() -> moveMap(builder), 500);
                }
            }

            private void moveMap(MapStatus.Builder builder) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        };
        // Registered here and unregistered in onDestroy.
        localBroadcastManager.registerReceiver(locateReceiver, filter);
        // Centres the map at once when a previous fix exists, rather than waiting for the next
        // broadcast.
        BDLocation lastLocation = LocationHelper.getInstance().getLastLocation();
        if (lastLocation != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())).zoom(16f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }

        loadSiteData();
    }

    /**
     * 设置数据
     */
    private void loadSiteData() {
        OkGo.<BaseResponse<Object>>get("http://ssld.example/api/data/realdata/sites/data")
                .execute(new DialogCallback<BaseResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<Object>> response) {
                        // Code 200 parses the sites and draws markers, 201 shows the server's
                        // message, and any other code does nothing.
                        switch (response.body().code) {
                            case 200:
                                Map<String, Object> data = new LinkedTreeMap<>();
                                // The cast expects data to be a JSON object keyed by site name.
                                // Gson turns an object read into an Object target into a
                                // LinkedTreeMap.
                                LinkedTreeMap<String, Object> obj = (LinkedTreeMap<String, Object>) response.body().data;
                                data.putAll(obj);
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                Set<String> siteName = data.keySet();
                                // 需要先转到Json，再从Json转为实体类
                                for (String name : siteName) {
                                    // Each value is a generic map rather than a RealSiteData, so
                                    // it is written back to JSON and read again as the entity
                                    // type.
                                    RealSiteData siteData = gson.fromJson(new Gson().toJson(data.get(name)), RealSiteData.class);
                                    // A repeated site name replaces the earlier entry.
                                    siteDataMap.put(name, siteData);
                                }

                                // 这里要注意，可能出现所有的数据为NULL的情况
                                // Each maximum starts at the low end and each minimum at the high
                                // end, so readings below zero still raise the maximum.
                                float maxTemp = -50, minTemp = 50;
                                // With no site readings, all four values keep these starts.
                                // ValueRange then orders them, giving a temperature legend from
                                // -50 to 50 in rows of 20 and a humidity legend from 0 to 100.
                                float maxHumi = 0, minHumi = 100;
                                for (RealSiteData siteData : siteDataMap.values()) {
                                    RealSiteData.RealData realData = siteData.getRealData();
                                    // Sites without realData add nothing to the ranges;
                                    // refreshMarkers later draws them with a "-" value.
                                    if (realData == null) {
                                        continue;
                                    }

                                    float temp = realData.getTemp();
                                    if (temp > maxTemp) {
                                        maxTemp = temp;
                                    }
                                    if (temp < minTemp) {
                                        minTemp = temp;
                                    }

                                    float humi = realData.getHumi();
                                    if (humi > maxHumi) {
                                        maxHumi = humi;
                                    }
                                    if (humi < minHumi) {
                                        minHumi = humi;
                                    }
                                }

                                tempRange = new ValueRange(maxTemp, minTemp);
                                // Readings from 10 to 20 give a row width of 2 and rows 10.0~12.0,
                                // 12.1~14.0, 14.1~16.0, 16.1~18.0 and 18.1~20.0. The five rows
                                // fill temp1, temp2, temp4, temp5 and temp6 in that order.
                                float[][] tempRanges = tempRange.splitFloatRanges(5);
                                temp1.setText(String.format("%.1f", tempRanges[0][0]) + "~" + String.format("%.1f", tempRanges[0][1]));
                                temp2.setText(String.format("%.1f", tempRanges[1][0]) + "~" + String.format("%.1f", tempRanges[1][1]));
                                temp4.setText(String.format("%.1f", tempRanges[2][0]) + "~" + String.format("%.1f", tempRanges[2][1]));
                                temp5.setText(String.format("%.1f", tempRanges[3][0]) + "~" + String.format("%.1f", tempRanges[3][1]));
                                temp6.setText(String.format("%.1f", tempRanges[4][0]) + "~" + String.format("%.1f", tempRanges[4][1]));

                                humiRange = new ValueRange(maxHumi, minHumi);
                                // Readings from 40 to 80 give a row width of 10 and rows 40~50,
                                // 51~60, 61~70 and 71~80 for humi1 to humi4.
                                int[][] humiRanges = humiRange.splitIntRanges();
                                humi1.setText(humiRanges[0][0] + "~" + humiRanges[0][1]);
                                humi2.setText(humiRanges[1][0] + "~" + humiRanges[1][1]);
                                humi3.setText(humiRanges[2][0] + "~" + humiRanges[2][1]);
                                humi4.setText(humiRanges[3][0] + "~" + humiRanges[3][1]);

                                // Must follow both range assignments, because refreshMarkers reads
                                // tempRange and humiRange.
                                refreshMarkers(classifyIndex);
                                break;
                            case 201:
                                ToastUtils.show(SensorActivity.this, response.body().msg);
                                break;
                        }
                    }
                });
    }

    private void onTempClick(View view) {
        selectClassify(0);
    }

    private void onHumiClick(View view) {
        selectClassify(1);
    }

    private void onWindDirectionClick(View view) {
        selectClassify(2);
    }

    private void onWindSpeedClick(View view) {
        selectClassify(3);
    }

    /**
     * The child at each index of classify must be the tab for that index, matching the 0 to 3
     * passed by the click handlers. Only the tapped child ends up selected. The markers are
     * rebuilt only when that child was not selected before, so repeated taps cost nothing.
     */
    private void selectClassify(int position) {
        int childCount = classify.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (position == i) {
                if (!classify.getChildAt(i).isSelected()) {
                    classifyIndex = position;
                    refreshMarkers(classifyIndex);
                }
                classify.getChildAt(i).setSelected(true);
            } else {
                classify.getChildAt(i).setSelected(false);
            }
        }

        // Temperature shows its legend, humidity shows its own, and both wind tabs show none.
        if (position == 0) {
            tempStandard.setVisibility(View.VISIBLE);
            humiStandard.setVisibility(View.GONE);
        } else if (1 == position) {
            tempStandard.setVisibility(View.GONE);
            humiStandard.setVisibility(View.VISIBLE);
        } else {
            tempStandard.setVisibility(View.GONE);
            humiStandard.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新标记
     *
     * @param position 对应温度,湿度,风向,风速, 0-3
     */
    private void refreshMarkers(int position) {
        // Before the first successful load, the map keeps whatever it already shows.
        if (siteDataMap.isEmpty()) {
            return;
        }
        // Removes the previous tab's markers, so switching tabs replaces them instead of stacking
        // a second set.
        baiduMap.clear();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<OverlayOptions> optionsList = new ArrayList<>();

        CoordinateConverter converter = new CoordinateConverter();   // 百度地图坐标转化
        // Site coordinates are read as GPS coordinates and converted into the map's own coordinate
        // system before markers are placed.
        converter.from(CoordinateConverter.CoordType.GPS);

        Set<String> keySet = siteDataMap.keySet();
        for (String key : keySet) {
            OverlayOptions options;
            RealSiteData siteData = siteDataMap.get(key);
            // 自定义标记
            View contentView = View.inflate(SensorActivity.this, R.layout.marker_sensor, null);
            TextView markerName = contentView.findViewById(R.id.marker_name);
            TextView markerValue = contentView.findViewById(R.id.marker_value);
            ImageView markerWindDirection = contentView.findViewById(R.id.marker_wind_direction);

            markerName.setText(key);

            BitmapDescriptor bitmapDescriptor;
            RealSiteData.RealData realData = siteData.getRealData();

            if (position == 0) {  // 温度
                String temp = "-";
                if (realData != null) {
                    markerValue.setVisibility(View.VISIBLE);
                    // 根据温度区间更改背景
                    float temperature = realData.getTemp();
                    // The rows come from the same tempRange as the legend, and that range was
                    // built from these readings. Every reading therefore lies between the first
                    // row's start and the last row's end. The first row includes its start, and
                    // each later row takes values above the previous row's end. With rows
                    // 10.0~12.0 and 12.1~14.0, a reading of 12.05 gets bg_temp_2.
                    float[][] tempRanges = tempRange.splitFloatRanges(5);
                    if (temperature >= tempRanges[0][0] && temperature <= tempRanges[0][1]) {
                        markerValue.setBackgroundResource(R.drawable.bg_temp_1);
                    } else if (temperature > tempRanges[0][1] && temperature <= tempRanges[1][1]) {
                        markerValue.setBackgroundResource(R.drawable.bg_temp_2);
                    } else if (temperature > tempRanges[1][1] && temperature <= tempRanges[2][1]) {
                        markerValue.setBackgroundResource(R.drawable.bg_temp_3);
                    } else if (temperature > tempRanges[2][1] && temperature <= tempRanges[3][1]) {
                        markerValue.setBackgroundResource(R.drawable.bg_temp_4);
                    } else if (temperature > tempRanges[3][1] && temperature <= tempRanges[4][1]) {
                        markerValue.setBackgroundResource(R.drawable.bg_temp_5);
                    }
                    // Temperature text is the full float value, while humidity below is rounded to
                    // a whole number.
                    temp = String.valueOf(realData.getTemp());
                } else {
                    markerValue.setBackgroundResource(R.drawable.bg_value_0);
                }
                markerValue.setText(temp);
                bitmapDescriptor = BitmapDescriptorFactory.fromView(contentView);
                //　当前经纬度
                converter.coord(new LatLng(siteData.getLatitude(), siteData.getLongitude()));
                builder.include(converter.convert());
                options = new MarkerOptions()
                        .position(converter.convert())
                        .icon(bitmapDescriptor)
                        .zIndex(10);
                optionsList.add(options);
            } else if (1 == position) {   // 相对湿度
                String humi = "-";
                if (realData != null) {
                    markerValue.setVisibility(View.VISIBLE);
                    // 根据湿度区间更改背景
                    float humidity = realData.getHumi();
                    // Each row takes the values above the previous row's end, so a fraction
                    // between two whole-number rows, or up to the untruncated maximum, has a row.
                    int[][] humiRanges = humiRange.splitIntRanges();
                    // A range of 40 to 80.6 has a row width of 10.15, so the float rows 40~50.15
                    // and 51.15~60.3 truncate to 40~50 and 51~60. A reading of 50.5 is above 50
                    // and gets bg_humi_2. A reading of 80.4 exceeds the last row's end of 80 but
                    // still passes the final test against 80.6.
                    if (humidity >= humiRanges[0][0] && humidity <= humiRanges[0][1]) {
                        markerValue.setBackgroundResource(R.drawable.bg_humi_1);
                    } else if (humidity > humiRanges[0][1] && humidity <= humiRanges[1][1]) {
                        markerValue.setBackgroundResource(R.drawable.bg_humi_2);
                    } else if (humidity > humiRanges[1][1] && humidity <= humiRanges[2][1]) {
                        markerValue.setBackgroundResource(R.drawable.bg_humi_3);
                    } else if (humidity > humiRanges[2][1] && humidity <= humiRange.max) {
                        markerValue.setBackgroundResource(R.drawable.bg_humi_4);
                    }
                    // %.0f rounds half up, so 65.5 shows as 66.
                    humi = String.format("%.0f", realData.getHumi());
                } else {
                    markerValue.setBackgroundResource(R.drawable.bg_value_0);
                }
                markerValue.setText(humi);
                bitmapDescriptor = BitmapDescriptorFactory.fromView(contentView);
                //　当前经纬度
                converter.coord(new LatLng(siteData.getLatitude(), siteData.getLongitude()));
                builder.include(converter.convert());
                options = new MarkerOptions()
                        .position(converter.convert())
                        .icon(bitmapDescriptor)
                        .zIndex(10);
                optionsList.add(options);
            } else if (2 == position) {  // 风向
                // Wind direction is shown only as an arrow icon, so the value text is hidden for
                // every site on this tab.
                markerValue.setVisibility(View.GONE);
                if (realData != null) {
                    markerWindDirection.setVisibility(View.VISIBLE);
                    float windAngle = realData.getWindDirection();
                    // The circle is cut into eight 45-degree sectors centred on multiples of 45.
                    // An angle of 100 falls in 67.5 to 112.5 and shows ic_wind_e, while 350 or 10
                    // takes the first branch. Any angle at or below 22.5, including a negative
                    // one, or above 337.5 also gets ic_wind_n.
                    if ((windAngle <= 22.5) || (windAngle > 337.5)) {
                        markerWindDirection.setImageResource(R.drawable.ic_wind_n);
                    } else if (windAngle > 22.5 && windAngle <= 67.5) {
                        markerWindDirection.setImageResource(R.drawable.ic_wind_en);
                    } else if (windAngle > 67.5 && windAngle <= 112.5) {
                        markerWindDirection.setImageResource(R.drawable.ic_wind_e);
                    } else if (windAngle > 112.5 && windAngle <= 157.5) {
                        markerWindDirection.setImageResource(R.drawable.ic_wind_es);
                    } else if (windAngle > 157.5 && windAngle <= 202.5) {
                        markerWindDirection.setImageResource(R.drawable.ic_wind_s);
                    } else if (windAngle > 202.5 && windAngle <= 247.5) {
                        markerWindDirection.setImageResource(R.drawable.ic_wind_ws);
                    } else if (windAngle > 247.5 && windAngle <= 292.5) {
                        markerWindDirection.setImageResource(R.drawable.ic_wind_w);
                    } else if (windAngle > 292.5 && windAngle <= 337.5) {
                        markerWindDirection.setImageResource(R.drawable.ic_wind_wn);
                    }
                } else {
                    markerWindDirection.setVisibility(View.GONE);
                }
                bitmapDescriptor = BitmapDescriptorFactory.fromView(contentView);
                //　当前经纬度
                converter.coord(new LatLng(siteData.getLatitude(), siteData.getLongitude()));
                builder.include(converter.convert());
                options = new MarkerOptions()
                        .position(converter.convert())
                        .icon(bitmapDescriptor)
                        .zIndex(10);
                optionsList.add(options);
            } else if (3 == position) {  // 风速
                String speedLevel = "-";
                if (realData != null) {
                    markerValue.setVisibility(View.VISIBLE);
                    // The speed maps to a whole level from 0 to 12, each band including its lower
                    // bound. A speed of 4.0 lies in 3.4 to 5.5 and shows 3, and exactly 8 shows 5.
                    // Anything below 0.3 shows 0, and 32.7 or more shows 12.
                    markerValue.setBackgroundResource(R.drawable.bg_wind_speed);
                    float windSpeed = realData.getWindSpeed();
                    if (windSpeed < 0.3f) {
                        speedLevel = String.valueOf(0);
                    } else if (windSpeed >= 0.3f && windSpeed < 1.6f) {
                        speedLevel = String.valueOf(1);
                    } else if (windSpeed >= 1.6f && windSpeed < 3.4f) {
                        speedLevel = String.valueOf(2);
                    } else if (windSpeed >= 3.4f && windSpeed < 5.5f) {
                        speedLevel = String.valueOf(3);
                    } else if (windSpeed >= 5.5f && windSpeed < 8) {
                        speedLevel = String.valueOf(4);
                    } else if (windSpeed >= 8 && windSpeed < 10.8f) {
                        speedLevel = String.valueOf(5);
                    } else if (windSpeed >= 10.8f && windSpeed < 13.9f) {
                        speedLevel = String.valueOf(6);
                    } else if (windSpeed >= 13.9f && windSpeed < 17.2f) {
                        speedLevel = String.valueOf(7);
                    } else if (windSpeed >= 17.2f && windSpeed < 20.8f) {
                        speedLevel = String.valueOf(8);
                    } else if (windSpeed >= 20.8f && windSpeed < 24.5f) {
                        speedLevel = String.valueOf(9);
                    } else if (windSpeed >= 24.5f && windSpeed < 28.5f) {
                        speedLevel = String.valueOf(10);
                    } else if (windSpeed >= 28.5f && windSpeed < 32.7f) {
                        speedLevel = String.valueOf(11);
                    } else if (windSpeed >= 32.7f) {
                        speedLevel = String.valueOf(12);
                    }
                } else {
                    markerValue.setBackgroundResource(R.drawable.bg_value_0);
                }
                markerValue.setText(speedLevel);
                bitmapDescriptor = BitmapDescriptorFactory.fromView(contentView);
                //　当前经纬度
                converter.coord(new LatLng(siteData.getLatitude(), siteData.getLongitude()));
                builder.include(converter.convert());
                options = new MarkerOptions()
                        .position(converter.convert())
                        .icon(bitmapDescriptor)
                        .zIndex(10);
                optionsList.add(options);
            }
        }

        // All markers built in the loop are added in one call once every site has been processed.
        baiduMap.addOverlays(optionsList);
    }

    /**
     * Min/max of current readings, split into legend rows. The constructor takes max before min;
     * without readings the two starting values arrive inverted and are put back in order.
     */
    private static final class ValueRange {
        public float max;
        public float min;

        /**
         * Accepting the two values in either order is what lets the no-reading starts of -50/50
         * and 0/100 come out as a valid range.
         */
        public ValueRange(float max, float min) {
            this.max = Math.max(max, min);
            this.min = Math.min(max, min);
        }

        /**
         * 将数值区间平均分为若干范围
         *
         * @param ranges 分为几等分
         * @return 每行第一列为最小值, 第二列为最大值
         * 例如: 0~10 分成三份, 则为
         * 0 ~ 3.3
         * 3.4 ~ 6.7
         * 6.8 ~ 10
         */
        public float[][] splitFloatRanges(int ranges) {
            // standard is one row's width. Every row after the first starts 0.1 above the previous
            // row's end, so rows printed with one decimal do not overlap. This class calls it only
            // with 5.
            float standard = (max - min) / ranges;

            float[][] rang = new float[ranges][2];
            rang[0] = new float[]{min, min + standard};

            for (int i = 1; i < rang.length - 1; i++) {
                rang[i] = new float[]{min + i * standard + 0.1f, min + (i + 1) * standard};
            }

            // The last row ends at max itself rather than at min plus five widths, so rounding in
            // the sum cannot cut off the top reading.
            rang[rang.length - 1] = new float[]{(min + standard * (rang.length - 1) + 0.1f), max};

            for (float[] row : rang) {
                Log.e("lz---", String.format("[%.1f , %.1f]", row[0], row[1]));
            }

            return rang;
        }

        public int[][] splitIntRanges() {
            // Always splits into four rows. Rows after the first start 1 above the previous row's
            // end, and every bound is then truncated toward zero by the int cast.
            float standard = (max - min) / 4;
            int ranges = 4;

            float[][] rang = new float[ranges][2];
            rang[0] = new float[]{min, min + standard};

            for (int i = 1; i < rang.length - 1; i++) {
                rang[i] = new float[]{min + i * standard + 1, min + (i + 1) * standard};
            }

            rang[rang.length - 1] = new float[]{(min + standard * (rang.length - 1) + 1), max};

            for (float[] row : rang) {
                Log.e("lz---", String.format("[%.1f , %.1f]", row[0], row[1]));
            }

            int[][] intRange = new int[ranges][2];
            for (int i = 0; i < rang.length; i++) {
                // The cast drops the fraction, so 50.15 becomes 50 and 51.15 becomes 51. The
                // printed rows may therefore end below the real max, which is why the humidity
                // marker test compares against max.
                intRange[i] = new int[]{(int) rang[i][0], (int) rang[i][1]};
            }
            for (int[] ints : intRange) {
                Log.e("lz---", "[" + ints[0] + " , " + ints[1] + "]");
            }

            Log.e("lz---", "max: " + max + " and min: " + min + " and stand: " + (max - min) / 4);
            return intRange;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sensor;
    }

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver locateReceiver;

    @Override
    protected void onDestroy() {
        // The map view is destroyed and the location receiver removed before super.onDestroy().
        // The status bar helper is released afterwards, only if onCreate created it.
        mapView.onDestroy();
        localBroadcastManager.unregisterReceiver(locateReceiver);
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
