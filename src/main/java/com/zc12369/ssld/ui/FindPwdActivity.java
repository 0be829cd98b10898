/*
 * Runs the reset-password screen: the send button asks the server for an SMS code, and the submit
 * button checks the form and posts phone, hashed password and code. A single SmsCountDownTimer and
 * the smsCounting flag are shared between the send request's callbacks and the button. The request
 * starts the countdown, the ticks relabel the button and set the flag, and the finish restores
 * both. onCreate wires both buttons through onClick, and onDestroy cancels the timer.
 */
package com.zc12369.ssld.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zc12369.ssld.R;
import com.zc12369.ssld.util.Md5Util;
import com.zc12369.ssld.util.ToastUtils;
import com.zc12369.ssld.entity.CommonResponse;
import com.zc12369.ssld.net.callback.DialogCallback;
import com.zc12369.ssld.net.response.BaseResponse;

public class FindPwdActivity extends ToolbarActivity implements View.OnClickListener {
    @BindView(R.id.find_pwd_phone)
    TextView phoneEt;
    @BindView(R.id.find_pwd_code)
    TextView codeEt;
    @BindView(R.id.find_pwd_send)
    TextView sendBtn;
    @BindView(R.id.find_pwd_pwd)
    TextView pwdEt;
    @BindView(R.id.find_pwd_pwd_repeat)
    TextView repeatEt;
    @BindView(R.id.find_pwd_submit)
    TextView submitBtn;
    /**
     * One timer instance is reused for every send. It is created in onCreate, started when a send
     * request begins, and cancelled in onDestroy so that ticks stop writing to the views once the
     * screen is gone.
     */
    private SmsCountDownTimer countDownTimer;
    /**
     * True while a countdown runs, so a second tap on the send button shows a toast and sends no
     * request. onTick sets it, not start(), and onFinish clears it.
     */
    private boolean smsCounting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views are used right after super.onCreate, so they must already be bound when
        // it returns.
        sendBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        // 120000 ms with a 1000 ms interval gives a 120-second lockout, relabelled once per
        // second.
        countDownTimer = new SmsCountDownTimer(120000, 1000);
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_pwd_send:
                sendSmsCode();
                break;
            case R.id.find_pwd_submit:
                resetPassword();
                break;
        }
    }

    private void sendSmsCode() {
        if (smsCounting) {
            ToastUtils.show(this, "验证码已发送,请稍后再试");
            return;
        }
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "请输入正确格式的手机号");
            return;
        }

        // The countdown starts in onStart, before any reply arrives, so the button is locked for
        // the whole request. onError cancels the timer and then calls onFinish by hand, because
        // cancelling alone leaves the label and smsCounting as they were.
        OkGo.<CommonResponse>post("http://api.example/api/auth/users/sms")
                .params("phone", phone).execute(new DialogCallback<CommonResponse>(this) {
            @Override
            public void onStart(Request<CommonResponse, ? extends Request> request) {
                super.onStart(request);
                countDownTimer.start();
            }

            @Override
            public void onError(Response<CommonResponse> response) {
                super.onError(response);
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }

            @Override
            public void onSuccess(Response<CommonResponse> response) {
                CommonResponse rsp = response.body();
                // Only codes 200 and 201 produce a toast. On 201 the server's message is shown
                // while the countdown keeps running, and any other code is silent.
                switch (rsp.getCode()) {
                    case 200:
                        ToastUtils.show(FindPwdActivity.this, "发送成功");
                        break;
                    case 201:
                        ToastUtils.show(FindPwdActivity.this, rsp.getMsg());
                        break;
                }
            }
        });
    }

    /**
     * The checks run in order and the first failure shows its toast and returns. No request is
     * sent until phone, code, password and confirmation are all non-empty and agree.
     */
    private void resetPassword() {
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "请输入正确格式的手机号");
            return;
        }
        String code = codeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, "请输入验证码");
            return;
        }
        String pwd = pwdEt.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show(this, "请输入密码");
            return;
        }
        // The bounds are inclusive: 5 characters is rejected, 6 and 16 pass, and 17 is rejected.
        if (pwd.length() < 6 || pwd.length() > 16) {
            ToastUtils.show(this, "密码应为6-16位");
            return;
        }
        String pwdRepeat = repeatEt.getText().toString();
        if (TextUtils.isEmpty(pwdRepeat)) {
            ToastUtils.show(this, "请输入确认密码");
            return;
        }
        if (!pwd.equals(pwdRepeat)) {
            ToastUtils.show(this, "两次输入的密码不一致");
            return;
        }

        HttpParams params = new HttpParams();
        params.put("phone", phone);
        // The password is sent as Md5Util.md5 of the typed text, while the code is sent exactly as
        // entered.
        params.put("password", Md5Util.md5(pwd));
        params.put("code", code);

        OkGo.<BaseResponse<CommonResponse>>post("https://api.example/api/auth/users/forget")
                .params(params).execute(new DialogCallback<BaseResponse<CommonResponse>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<CommonResponse>> response) {
                // A 200 reply closes the screen with finish(). A 201 reply shows the server's msg
                // and leaves the form filled for another try.
                switch (response.body().code) {
                    case 200:
                        ToastUtils.show(FindPwdActivity.this, "重置密码成功");
                        finish();
                        break;
                    case 201:
                        ToastUtils.show(FindPwdActivity.this, response.body().msg);
                        break;
                }
            }
        });
    }

    /**
     * A non-static inner class, so its callbacks write the outer sendBtn and smsCounting directly.
     */
    class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 119600 ms shows 119.
            sendBtn.setText(millisUntilFinished / 1000 + "s后重新获取");
            smsCounting = true;
        }

        @Override
        public void onFinish() {
            sendBtn.setText("获取验证码");
            smsCounting = false;
        }
    }
}
