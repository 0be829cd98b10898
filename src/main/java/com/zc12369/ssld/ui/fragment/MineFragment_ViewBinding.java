/*
 * Performs the ButterKnife view binding for MineFragment. The constructor looks up each of the
 * twelve annotated views in the inflated layout by id and assigns it to the fragment's field, and
 * unbind clears them all. Each field-name string appears in the error raised when a required view
 * is absent.
 */
package com.zc12369.ssld.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zc12369.ssld.R;

/**
 *@FileName:  com.zc12369.ssld.ui.fragment.MineFragment_ViewBinding.java
 */
public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        // findRequiredView throws an exception naming the field if the id is not in the layout, so
        // every id listed must exist in fragment_mine. The three typed lookups also cast to
        // ImageView or TextView.
        target.unLoginRoot = Utils.findRequiredView(source, R.id.mine_unlogin_root, "field 'unLoginRoot'");
        target.regist = Utils.findRequiredView(source, R.id.mine_regist, "field 'regist'");
        target.login = Utils.findRequiredView(source, R.id.mine_login, "field 'login'");
        target.logout = Utils.findRequiredView(source, R.id.mine_logout, "field 'logout'");
        target.loginRoot = Utils.findRequiredView(source, R.id.mine_login_root, "field 'loginRoot'");
        target.avatar = Utils.findRequiredViewAsType(source, R.id.mine_avatar, "field 'avatar'", ImageView.class);
        target.nickname = Utils.findRequiredViewAsType(source, R.id.mine_nickname, "field 'nickname'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.mine_phone, "field 'phone'", TextView.class);
        target.changeAvatar = Utils.findRequiredView(source, R.id.mine_change_avatar, "field 'changeAvatar'");
        target.changeNickname = Utils.findRequiredView(source, R.id.mine_change_nickname, "field 'changeNickname'");
        target.changePwd = Utils.findRequiredView(source, R.id.mine_change_pwd, "field 'changePwd'");
        target.changePhone = Utils.findRequiredView(source, R.id.mine_change_phone, "field 'changePhone'");
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // Binding is one-shot: the target is dropped before the fields are nulled, so a second
        // unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.unLoginRoot = null;
        target.regist = null;
        target.login = null;
        target.logout = null;
        target.loginRoot = null;
        target.avatar = null;
        target.nickname = null;
        target.phone = null;
        target.changeAvatar = null;
        target.changeNickname = null;
        target.changePwd = null;
        target.changePhone = null;
    }
}
