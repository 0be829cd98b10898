/*
 * Binds LifeFragment's view fields from its inflated layout and clears them in unbind. The
 * constructor looks up each view by id in source and throws if one is missing; only mapView and
 * categoryRoot are also checked against a class. unbind nulls the same thirteen fields and throws
 * if it is called a second time on this binding.
 */
package com.zc12369.ssld.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.zc12369.ssld.R;

public class LifeFragment_ViewBinding implements Unbinder {
  private LifeFragment target;

  public LifeFragment_ViewBinding(LifeFragment target, View source) {
    this.target = target;

    target.sensorBtn = Utils.findRequiredView(source, R.id.life_sensor, "field 'sensorBtn'");
    target.postBtn = Utils.findRequiredView(source, R.id.life_post, "field 'postBtn'");
    target.mapView = Utils.findRequiredViewAsType(source, R.id.life_mapview, "field 'mapView'", MapView.class);
    // This must be the LinearLayout whose child positions selectCategory uses as category indexes.
    target.categoryRoot = Utils.findRequiredViewAsType(source, R.id.life_category, "field 'categoryRoot'", LinearLayout.class);
    target.allBtn = Utils.findRequiredView(source, R.id.life_all, "field 'allBtn'");
    target.envBtn = Utils.findRequiredView(source, R.id.life_env, "field 'envBtn'");
    target.lifeBtn = Utils.findRequiredView(source, R.id.life_life, "field 'lifeBtn'");
    target.enterBtn = Utils.findRequiredView(source, R.id.life_enter, "field 'enterBtn'");
    target.outBtn = Utils.findRequiredView(source, R.id.life_out, "field 'outBtn'");
    target.sportBtn = Utils.findRequiredView(source, R.id.life_sport, "field 'sportBtn'");
    target.otherBtn = Utils.findRequiredView(source, R.id.life_other, "field 'otherBtn'");
    target.mineBtn = Utils.findRequiredView(source, R.id.life_mine, "field 'mineBtn'");
    target.mineDivBtn = Utils.findRequiredView(source, R.id.life_div, "field 'mineDivBtn'");
  }

  @Override
  public void unbind() {
    LifeFragment target = this.target;
    // target is nulled right after this check, so any later call on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sensorBtn = null;
    target.postBtn = null;
    target.mapView = null;
    target.categoryRoot = null;
    target.allBtn = null;
    target.envBtn = null;
    target.lifeBtn = null;
    target.enterBtn = null;
    target.outBtn = null;
    target.sportBtn = null;
    target.otherBtn = null;
    target.mineBtn = null;
    target.mineDivBtn = null;
  }
}
