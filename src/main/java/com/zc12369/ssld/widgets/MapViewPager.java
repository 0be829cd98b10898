/*
 * A `ViewPager` that lets Baidu `MapView` and MPAndroidChart `LineChart` children keep horizontal
 * drags instead of having the pager swipe pages.
 */
package com.zc12369.ssld.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.github.mikephil.charting.charts.LineChart;

public class MapViewPager extends ViewPager {
    public MapViewPager(Context context) {
        super(context);
    }

    public MapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 适配百度地图，图表等View滑动问题
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Returning true reports that the child can scroll, so the pager does not take the
        // gesture. Matching is by exact class name, so subclasses fall through to the default
        // check.
        if (v.getClass().getName().equals(MapView.class.getName())) {
            return true;
        }
        if (v.getClass().getName().equals(LineChart.class.getName())) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
