/*
 * Looks up ChangePhoneActivity's phone, code, send and submit views by id into its fields. unbind
 * nulls them again, and after that the activity's code sees null views.
 */
package com.zc12369.ssld.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zc12369.ssld.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view is not a TextView; the quoted field name
    // is used in that error.
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.change_phone_phone, "field 'phoneEt'", TextView.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.change_phone_code, "field 'codeEt'", TextView.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.change_phone_send, "field 'sendBtn'", TextView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.change_phone_submit, "field 'submitBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    // Keeps a local reference so the activity's fields can still be cleared after target is
    // nulled.
    ChangePhoneActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEt = null;
    target.codeEt = null;
    target.sendBtn = null;
    target.submitBtn = null;
  }
}
