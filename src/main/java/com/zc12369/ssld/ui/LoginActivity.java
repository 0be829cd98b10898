/*
 * Lets a user sign in with phone and password. The submit button checks both fields, then posts
 * the phone and an MD5 hash of the password. On success it stores the returned account data, adds
 * the token as a common OkGo header so later requests carry it, and closes the screen. The toolbar
 * menu text and the forgot link only start the register and password-recovery screens.
 */
package com.zc12369.ssld.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zc12369.ssld.R;
import com.zc12369.ssld.util.Md5Util;
import com.zc12369.ssld.util.ToastUtils;
import com.zc12369.ssld.entity.AuthRsp;
import com.zc12369.ssld.net.callback.DialogCallback;
import com.zc12369.ssld.net.response.BaseResponse;

public class LoginActivity extends ToolbarActivity {
    @BindView(R.id.login_phone)
    EditText phoneEt;
    @BindView(R.id.login_pwd)
    EditText pwdEt;
    @BindView(R.id.login_forget)
    View forgetPwdBtn;
    @BindView(R.id.login_submit)
    TextView submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        submitBtn.setOnClickListener(this::onSubmitClick);

        TextView menu = getMenuTv();
        menu.setVisibility(View.VISIBLE);
        menu.setText("注册");
        menu.setOnClickListener(this::openRegister);

        forgetPwdBtn.setOnClickListener(this::openFindPwd);
    }

    private void openFindPwd(View view) {
        startActivity(new Intent(this, FindPwdActivity.class));
    }

    private void openRegister(View view) {
        Intent intent = new Intent(this, RegistActivity.class);
        startActivity(intent);
    }

    private void onSubmitClick(View view) {
        login();
    }

    private void login() {
        String phone = phoneEt.getText().toString();
        // The fields are checked in order, and the first empty one stops the request with its own
        // message.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "请输入正确格式的手机号");
            return;
        }

        String pwd = pwdEt.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show(this, "请输入密码");
            return;
        }

        HttpParams params = new HttpParams();
        params.put("phone", phone);
        // The password is sent as its MD5 hash, not as typed.
        params.put("password", Md5Util.md5(pwd));
        String url = "https://api.example/api/auth/users/login";


        PostRequest<BaseResponse<AuthRsp>> request = OkGo.post(url);
        request.params(params);

        request.execute(new DialogCallback<BaseResponse<AuthRsp>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<AuthRsp>> response) {
                switch (response.body().code) {
                    case 200:
                        AuthRsp rsp = response.body().data;
                        // Saved in the private user preferences. commit writes synchronously, so
                        // the values are stored before the screen finishes.
                        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);

                        preferences.edit()
                                .putString("token", rsp.getToken())
                                .putString("phone", rsp.getPhone())
                                .putLong("id", rsp.getId())
                                .putString("nickname", rsp.getNickname())
                                .putString("avatar", rsp.getAvatar())
                                .commit();

                        ToastUtils.show(LoginActivity.this, "登录成功");

                        // Registered as a common header, the token goes out with every later OkGo
                        // request, not only those built on this screen.
                        HttpHeaders headers = new HttpHeaders();
                        headers.put("token", rsp.getToken());
                        OkGo.getInstance().addCommonHeaders(headers);

                        finish();
                        break;
                    // Code 201 shows the server's message and keeps the form open for another try;
                    // other codes do nothing.
                    case 201:
                        ToastUtils.show(LoginActivity.this, response.body().msg);
                        break;

                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
}
