/*
 * Copies view references from an inflated IndexFragment layout into that fragment's fields, and
 * clears them again. The constructor looks up each view by its resource id under source and throws
 * at once if one is absent. unbind nulls the same set of fields, so the fragment no longer holds
 * the views after teardown. The constructor must run before the fragment reads any of these
 * fields, and unbind works only once per binding.
 */
package com.zc12369.ssld.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zc12369.ssld.R;

public class IndexFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private IndexFragment target;

  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, and the quoted string names the field
    // in that error. The typed lookup also fails when the view found is not of the given class, so
    // a layout change shows up here rather than later as a wrong or null field.
    target.dragView = Utils.findRequiredViewAsType(source, R.id.index_drag_view, "field 'dragView'", LinearLayout.class);
    target.refreshBtn = Utils.findRequiredViewAsType(source, R.id.index_refresh, "field 'refreshBtn'", ImageView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.index_location, "field 'locationTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.index_time, "field 'timeTv'", TextView.class);
    target.cihbTv = Utils.findRequiredViewAsType(source, R.id.index_cihb, "field 'cihbTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.index_desc, "field 'descTv'", TextView.class);
    target.weatherTv = Utils.findRequiredViewAsType(source, R.id.index_weather, "field 'weatherTv'", TextView.class);
    target.weatherImg = Utils.findRequiredViewAsType(source, R.id.index_weather_ic, "field 'weatherImg'", ImageView.class);
    target.windTv = Utils.findRequiredViewAsType(source, R.id.index_wind, "field 'windTv'", TextView.class);
    target.windImg = Utils.findRequiredViewAsType(source, R.id.index_wind_ic, "field 'windImg'", ImageView.class);
    target.slidingLayout = Utils.findRequiredViewAsType(source, R.id.index_sliding_layout, "field 'slidingLayout'", SlidingUpPanelLayout.class);
    target.postTimeTv = Utils.findRequiredViewAsType(source, R.id.index_post_time, "field 'postTimeTv'", TextView.class);
    // dragDiv, indexDiv, moreIndex and lifeIndex use the untyped lookup, so any View subclass is
    // accepted for them.
    target.dragDiv = Utils.findRequiredView(source, R.id.index_drag_div, "field 'dragDiv'");
    target.dragRoot = Utils.findRequiredViewAsType(source, R.id.index_drag_root, "field 'dragRoot'", LinearLayout.class);
    target.tempTv = Utils.findRequiredViewAsType(source, R.id.index_temp_tv, "field 'tempTv'", TextView.class);
    target.humiTv = Utils.findRequiredViewAsType(source, R.id.index_humi_tv, "field 'humiTv'", TextView.class);
    target.indexDiv = Utils.findRequiredView(source, R.id.index_div, "field 'indexDiv'");
    target.tempChart = Utils.findRequiredViewAsType(source, R.id.index_temp_chart, "field 'tempChart'", LineChart.class);
    target.humiChart = Utils.findRequiredViewAsType(source, R.id.index_humi_chart, "field 'humiChart'", LineChart.class);
    target.moreIndex = Utils.findRequiredView(source, R.id.index_more, "field 'moreIndex'");
    target.lifeIndex = Utils.findRequiredView(source, R.id.index_life, "field 'lifeIndex'");
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    // The next line nulls target, so any later unbind on this same binding reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields the constructor set, in the same order.
    target.dragView = null;
    target.refreshBtn = null;
    target.locationTv = null;
    target.timeTv = null;
    target.cihbTv = null;
    target.descTv = null;
    target.weatherTv = null;
    target.weatherImg = null;
    target.windTv = null;
    target.windImg = null;
    target.slidingLayout = null;
    target.postTimeTv = null;
    target.dragDiv = null;
    target.dragRoot = null;
    target.tempTv = null;
    target.humiTv = null;
    target.indexDiv = null;
    target.tempChart = null;
    target.humiChart = null;
    target.moreIndex = null;
    target.lifeIndex = null;
  }
}
