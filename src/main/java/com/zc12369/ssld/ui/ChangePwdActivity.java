/*
 * Screen for changing the password. Submit checks the current, new and repeated passwords and
 * stops at the first failure with a prompt. It then posts the Md5Util.md5 results of the old and
 * new passwords as multipart form data. A 200 reply closes the screen, 201 shows the server's
 * message, and other codes do nothing.
 */
package com.zc12369.ssld.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.zc12369.ssld.R;
import com.zc12369.ssld.util.Md5Util;
import com.zc12369.ssld.util.ToastUtils;
import com.zc12369.ssld.entity.AuthRsp;
import com.zc12369.ssld.net.callback.DialogCallback;
import com.zc12369.ssld.net.response.BaseResponse;

public class ChangePwdActivity extends ToolbarActivity {

    @BindView(R.id.change_pwd_old)
    EditText oldEt;

    @BindView(R.id.change_pwd_new)
    EditText newEt;

    @BindView(R.id.change_pwd_new_repeat)
    EditText repeatEt;

    @BindView(R.id.change_pwd_submit)
    TextView submitBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        submitBtn.setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View v) {
        changePwd();
    }

    private void changePwd() {
        String oldPwd = oldEt.getText().toString();
        // The checks run in a fixed order: current empty, new empty, new length, repeat empty,
        // mismatch. Only the first one that fails is reported.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.show(ChangePwdActivity.this, "请输入当前密码");
            return;
        }

        String newPwd = newEt.getText().toString();
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.show(ChangePwdActivity.this, "请输入新密码");
            return;
        }

        // Counts UTF-16 chars: a 5-char or a 17-char password is rejected, while 6 through 16
        // pass.
        if (newPwd.length() < 6 || newPwd.length() > 16) {
            ToastUtils.show(ChangePwdActivity.this, "密码应为6-16位");
            return;
        }

        String repeatPwd = repeatEt.getText().toString();
        if (TextUtils.isEmpty(repeatPwd)) {
            ToastUtils.show(ChangePwdActivity.this, "请输入确认密码");
            return;
        }

        // Exact, case-sensitive comparison with no trimming, so a trailing space in one field
        // makes them differ.
        if (!newPwd.equals(repeatPwd)) {
            ToastUtils.show(ChangePwdActivity.this, "两次输入的密码不一致");
            return;
        }

        HttpParams params = new HttpParams();
        // The request carries the Md5Util.md5 results, not the typed text.
        params.put("oldPassword", Md5Util.md5(oldPwd));
        params.put("password", Md5Util.md5(newPwd));

        PostRequest<BaseResponse<AuthRsp>> postRequest = OkGo.<BaseResponse<AuthRsp>>post("https://dev.example/api/auth/users").params(params);
        // Multipart, like the nickname screen.
        postRequest.isMultipart(true).execute(new DialogCallback<BaseResponse<AuthRsp>>(ChangePwdActivity.this) {

            @Override
            public void onStart(Request<BaseResponse<AuthRsp>, ? extends Request> request) {
                super.onStart(request);
                // hide the soft keyboard while the request runs
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard only when the window isn't already in the hidden state and a
                // focused view supplies a window token.
                if (ChangePwdActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (ChangePwdActivity.this.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(ChangePwdActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }

            @Override
            public void onSuccess(Response<BaseResponse<AuthRsp>> response) {
                // Success stores nothing locally, unlike the nickname and phone screens.
                switch (response.body().code) {
                    case 200:
                        ToastUtils.show(ChangePwdActivity.this, "修改成功");
                        finish();
                        break;
                    case 201:
                        ToastUtils.show(ChangePwdActivity.this, response.body().msg);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
