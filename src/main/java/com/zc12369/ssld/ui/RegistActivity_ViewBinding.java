/*
 * Wires RegistActivity's six view fields to the views in its layout and clears them on unbind.
 * Each field is assigned directly by id through required-view lookups, which throw if a view is
 * missing. unbind nulls every field and the activity reference, so a second call throws.
 */
package com.zc12369.ssld.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zc12369.ssld.R;

public class RegistActivity_ViewBinding implements Unbinder {

    private RegistActivity activity;

    public RegistActivity_ViewBinding(RegistActivity activity, View source) {
        this.activity = activity;
        activity.phoneEt = Utils.findRequiredViewAsType(source, R.id.regist_phone, "field 'phoneEt'", TextView.class);
        activity.codeEt = Utils.findRequiredViewAsType(source, R.id.regist_code, "field 'codeEt'", TextView.class);
        activity.sendBtn = Utils.findRequiredViewAsType(source, R.id.regist_send, "field 'sendBtn'", TextView.class);
        activity.pwdEt = Utils.findRequiredViewAsType(source, R.id.regist_pwd, "field 'pwdEt'", TextView.class);
        activity.repeatEt = Utils.findRequiredViewAsType(source, R.id.regist_pwd_repeat, "field 'repeatEt'", TextView.class);
        activity.submitBtn = Utils.findRequiredViewAsType(source, R.id.regist_submit, "field 'submitBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        RegistActivity target = this.activity;
        // The reference is nulled before the fields, so a repeated unbind fails here instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.phoneEt = null;
        target.codeEt = null;
        target.sendBtn = null;
        target.pwdEt = null;
        target.repeatEt = null;
        target.submitBtn = null;
    }
}
