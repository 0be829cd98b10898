/*
 * Assigns LoginActivity's phone, password, forgot-link and submit fields from views found by id
 * under the root, and sets them back to null on unbind. forgetPwdBtn is taken as a plain View; the
 * other three are cast to their field types.
 */
package com.zc12369.ssld.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zc12369.ssld.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'phoneEt'", EditText.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.login_pwd, "field 'pwdEt'", EditText.class);
    target.forgetPwdBtn = Utils.findRequiredView(source, R.id.login_forget, "field 'forgetPwdBtn'");
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.login_submit, "field 'submitBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Already unbound, so there is nothing left to clear.
    if (target == null) {
      return;
    }
    this.target = null;

    target.phoneEt = null;
    target.pwdEt = null;
    target.forgetPwdBtn = null;
    target.submitBtn = null;
  }
}
