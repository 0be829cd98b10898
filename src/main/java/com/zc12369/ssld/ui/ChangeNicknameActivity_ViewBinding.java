/*
 * Looks up ChangeNicknameActivity's two views by id into its fields and keeps the activity until
 * unbind nulls them again.
 */
package com.zc12369.ssld.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zc12369.ssld.R;

public class ChangeNicknameActivity_ViewBinding implements Unbinder {
  private ChangeNicknameActivity target;

  public ChangeNicknameActivity_ViewBinding(ChangeNicknameActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not the given class; the
    // quoted field name is used in that error.
    target.nicknameEt = Utils.findRequiredViewAsType(source, R.id.change_nickname, "field 'nicknameEt'", EditText.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.change_nickname_submit, "field 'submitBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeNicknameActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nicknameEt = null;
    target.submitBtn = null;
  }
}
