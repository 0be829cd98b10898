/*
 * Binds LifeIndexFragment's desc and warn text views by id from the inflated layout, throwing if
 * either is missing or is not a TextView. unbind nulls both and throws on a second call.
 */
package com.zc12369.ssld.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zc12369.ssld.R;

public class LifeIndexFragment_ViewBinding implements Unbinder {
  private LifeIndexFragment target;

  public LifeIndexFragment_ViewBinding(LifeIndexFragment target, View source) {
    this.target = target;

    target.desc = Utils.findRequiredViewAsType(source, R.id.life_index_desc, "field 'desc'", TextView.class);
    target.warn = Utils.findRequiredViewAsType(source, R.id.life_index_warn, "field 'warn'", TextView.class);
  }

  @Override
  public void unbind() {
    LifeIndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desc = null;
    target.warn = null;
  }
}
