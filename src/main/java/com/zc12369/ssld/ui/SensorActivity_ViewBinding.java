/*
 * Connects the sensor screen's layout to SensorActivity: the constructor looks up each widget by
 * resource id in the given root view and stores it in the activity's fields, and unbind later
 * clears those same fields. The constructor must run before unbind, and unbind works only once per
 * instance.
 */
package com.zc12369.ssld.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.baidu.mapapi.map.MapView;
import com.zc12369.ssld.R;

public class SensorActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are written; set by the constructor and reset to null by unbind,
   * which is how a repeated unbind is detected.
   */
  private SensorActivity target;

  /**
   * Every lookup here is required: if an id is absent from source or the view is not of the stated
   * class, ButterKnife throws an IllegalStateException whose message includes the quoted field
   * description, and the fields after it stay unassigned.
   */
  public SensorActivity_ViewBinding(SensorActivity target, View source) {
    this.target = target;

    target.classify = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sensor_classify, "field \'classify\'", LinearLayout.class);
    target.tempBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sensor_temp, "field \'tempBtn\'", TextView.class);
    target.humiBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sensor_humi, "field \'humiBtn\'", TextView.class);
    target.windDirectionBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sensor_wind_direction, "field \'windDirectionBtn\'", TextView.class);
    target.windSpeedBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sensor_wind_speed, "field \'windSpeedBtn\'", TextView.class);
    target.humiStandard = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sensor_humi_standard, "field \'humiStandard\'", LinearLayout.class);
    target.humi1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sensor_humi_level_1, "field \'humi1\'", TextView.class);
    target.humi2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sensor_humi_level_2, "field \'humi2\'", TextView.class);
    target.humi3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sensor_humi_level_3, "field \'humi3\'", TextView.class);
    target.humi4 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sensor_humi_level_4, "field \'humi4\'", TextView.class);
    target.tempStandard = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sensor_temp_standard, "field \'tempStandard\'", LinearLayout.class);
    target.temp1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sensor_temp_level_1, "field \'temp1\'", TextView.class);
    target.temp2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sensor_temp_level_2, "field \'temp2\'", TextView.class);
    target.temp4 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sensor_temp_level_4, "field \'temp4\'", TextView.class);
    target.temp5 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sensor_temp_level_5, "field \'temp5\'", TextView.class);
    target.temp6 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sensor_temp_level_6, "field \'temp6\'", TextView.class);
    // The map is bound as a MapView, so the layout element with this id must be that class or a
    // subclass of it.
    target.mapView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sensor_mapview, "field \'mapView\'", MapView.class);
  }

  @Override
  public void unbind() {
    SensorActivity target = this.target;
    // Reading and clearing the field before touching the views makes a second unbind fail fast
    // instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is set back to null here, so the activity holds no
    // view references once the binding is released.
    target.classify = null;
    target.tempBtn = null;
    target.humiBtn = null;
    target.windDirectionBtn = null;
    target.windSpeedBtn = null;
    target.humiStandard = null;
    target.humi1 = null;
    target.humi2 = null;
    target.humi3 = null;
    target.humi4 = null;
    target.tempStandard = null;
    target.temp1 = null;
    target.temp2 = null;
    target.temp4 = null;
    target.temp5 = null;
    target.temp6 = null;
    target.mapView = null;
  }
}
