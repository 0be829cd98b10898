/*
 * Binds IndexActivity's twelve views by id and clears them on unbind. These are the back button,
 * the refresh icon, the header labels and weather image, and the six index-level labels. Each
 * lookup fails at once if its id is missing from source or its view has the wrong type, so the
 * layout must keep every id listed here. The activity reads these fields only between the
 * constructor and unbind.
 */
package com.zc12369.ssld.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zc12369.ssld.R;

public class IndexActivity_ViewBinding implements Unbinder {
  private IndexActivity target;

  public IndexActivity_ViewBinding(IndexActivity target, View source) {
    this.target = target;

    // backBtn is declared as a plain View, so it uses findRequiredView with no type check. Every
    // other field is checked against ImageView or TextView.
    target.backBtn = Utils.findRequiredView(source, R.id.index_back, "field 'backBtn'");
    target.refreshBtn = Utils.findRequiredViewAsType(source, R.id.index_refresh, "field 'refreshBtn'", ImageView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.index_location, "field 'locationTv'", TextView.class);
    target.cihbTv = Utils.findRequiredViewAsType(source, R.id.index_cihb, "field 'cihbTv'", TextView.class);
    target.weatherIv = Utils.findRequiredViewAsType(source, R.id.index_weather_ic, "field 'weatherIv'", ImageView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.index_cihb_desc, "field 'descTv'", TextView.class);
    // IndexActivity climbs two parents from each of these six level labels to find its clickable
    // row, so each label must stay nested two levels below that row.
    target.coldTv = Utils.findRequiredViewAsType(source, R.id.index_cold, "field 'coldTv'", TextView.class);
    target.exerciseTv = Utils.findRequiredViewAsType(source, R.id.index_exercise, "field 'exerciseTv'", TextView.class);
    target.outTv = Utils.findRequiredViewAsType(source, R.id.index_out, "field 'outTv'", TextView.class);
    target.wearTv = Utils.findRequiredViewAsType(source, R.id.index_wear, "field 'wearTv'", TextView.class);
    target.shineTv = Utils.findRequiredViewAsType(source, R.id.index_shine, "field 'shineTv'", TextView.class);
    target.fishingTv = Utils.findRequiredViewAsType(source, R.id.index_fishing, "field 'fishingTv'", TextView.class);
  }

  @Override
  public void unbind() {
    IndexActivity target = this.target;
    // unbind runs once: afterwards every field of the activity is null, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.refreshBtn = null;
    target.locationTv = null;
    target.cihbTv = null;
    target.weatherIv = null;
    target.descTv = null;
    target.coldTv = null;
    target.exerciseTv = null;
    target.outTv = null;
    target.wearTv = null;
    target.shineTv = null;
    target.fishingTv = null;
  }
}
