/*
 * Binds the six views of the reset-password screen into FindPwdActivity's fields by id and clears
 * them again on unbind. The target is held only between the constructor and unbind.
 */
package com.zc12369.ssld.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zc12369.ssld.R;

public class FindPwdActivity_ViewBinding implements Unbinder {
  private FindPwdActivity target;

  public FindPwdActivity_ViewBinding(FindPwdActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing from source or its view is not a TextView,
    // so dropping or retyping one of these views breaks the screen here.
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.find_pwd_phone, "field 'phoneEt'", TextView.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.find_pwd_code, "field 'codeEt'", TextView.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.find_pwd_send, "field 'sendBtn'", TextView.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.find_pwd_pwd, "field 'pwdEt'", TextView.class);
    target.repeatEt = Utils.findRequiredViewAsType(source, R.id.find_pwd_pwd_repeat, "field 'repeatEt'", TextView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.find_pwd_submit, "field 'submitBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    FindPwdActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEt = null;
    target.codeEt = null;
    target.sendBtn = null;
    target.pwdEt = null;
    target.repeatEt = null;
    target.submitBtn = null;
  }
}
