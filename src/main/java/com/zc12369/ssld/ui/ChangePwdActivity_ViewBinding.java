/*
 * Looks up ChangePwdActivity's three password fields and its submit button by id into its fields.
 * unbind nulls them again and releases the activity.
 */
package com.zc12369.ssld.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zc12369.ssld.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  public ChangePwdActivity_ViewBinding(ChangePwdActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view is not the given class; the quoted field
    // name is used in that error.
    target.oldEt = Utils.findRequiredViewAsType(source, R.id.change_pwd_old, "field 'oldEt'", EditText.class);
    target.newEt = Utils.findRequiredViewAsType(source, R.id.change_pwd_new, "field 'newEt'", EditText.class);
    target.repeatEt = Utils.findRequiredViewAsType(source, R.id.change_pwd_new_repeat, "field 'repeatEt'", EditText.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.change_pwd_submit, "field 'submitBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    // Keeps a local reference so the fields can still be cleared after target is nulled.
    ChangePwdActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that touches these fields gets null.
    target.oldEt = null;
    target.newEt = null;
    target.repeatEt = null;
    target.submitBtn = null;
  }
}
