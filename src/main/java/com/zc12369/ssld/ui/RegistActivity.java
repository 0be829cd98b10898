/*
 * Registers a new account by phone number. The user first requests an SMS code, which starts a
 * 120-second countdown that blocks resending, and then submits the phone, code and password. The
 * shared isCounting flag is set by the timer's ticks and cleared by onFinish, by a failed send and
 * by one kind of server refusal. A successful registration stores the returned account data in the
 * "user" preferences, adds the token as a default request header and opens the home screen in a
 * new task.
 */
package com.zc12369.ssld.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.zc12369.ssld.R;
import com.zc12369.ssld.entity.AuthRsp;
import com.zc12369.ssld.entity.CommonResponse;
import com.zc12369.ssld.net.callback.DialogCallback;
import com.zc12369.ssld.net.response.BaseResponse;
import com.zc12369.ssld.util.Md5Util;
import com.zc12369.ssld.util.ToastUtils;

public class RegistActivity extends ToolbarActivity implements View.OnClickListener {

    @BindView(R.id.regist_phone)
    TextView phoneEt;
    @BindView(R.id.regist_code)
    TextView codeEt;
    @BindView(R.id.regist_send)
    TextView sendBtn;
    @BindView(R.id.regist_pwd)
    TextView pwdEt;
    @BindView(R.id.regist_pwd_repeat)
    TextView repeatEt;
    @BindView(R.id.regist_submit)
    TextView submitBtn;

    private SmsCountDownTimer smsTimer;
    /**
     * True while the resend countdown runs. sendSmsCode refuses to send while it is set.
     */
    private boolean isCounting = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_send:
                sendSmsCode();
                break;
            case R.id.regist_submit:
                submitRegister();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        // Runs 120,000 ms with 1,000 ms ticks, so the button label counts down from about 120
        // seconds.
        smsTimer = new SmsCountDownTimer(1000 * 120, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further ticks from writing to the button after the screen is
        // destroyed.
        smsTimer.cancel();
        super.onDestroy();
    }

    class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendBtn.setText("获取验证码");
            isCounting = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left; for example, 119,500 ms displays 119. Each tick also marks
            // the countdown as running again.
            sendBtn.setText(millisUntilFinished / 1000 + "s后重新获取");
            isCounting = true;
        }
    }

    private void sendSmsCode() {
        if (isCounting) {
            ToastUtils.show(this, "验证码已发送,请稍后再试");
            return;
        }

        String phone = phoneEt.getText().toString();
        // Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits. For
        // example, 13812345678 passes and 12812345678 fails.
        if (!phone.matches("[1][3456789]\\d{9}")) {
            ToastUtils.show(this, "请输入正确格式的手机号");
            return;
        }
        PostRequest<CommonResponse> request = OkGo.<CommonResponse>post("http://app.example/api/auth/users/sms").params("phone", phone).params("isRegist", 1);
        request.execute(new DialogCallback<CommonResponse>(this) {

            @Override
            public void onStart(Request<CommonResponse, ? extends Request> request) {
                super.onStart(request);
                // The countdown starts when the request starts, not on success, so further taps
                // are blocked while the request is in flight.
                smsTimer.start();
            }

            @Override
            public void onError(Response<CommonResponse> response) {
                super.onError(response);
                smsTimer.cancel();
                // onFinish is called directly because cancel doesn't trigger it. This restores the
                // button label and clears isCounting.
                smsTimer.onFinish();
            }

            @Override
            public void onSuccess(Response<CommonResponse> response) {
                CommonResponse rsp = response.body();
                switch (rsp.getCode()) {
                    case 200:
                        ToastUtils.show(RegistActivity.this, "发送成功");
                        break;
                    case 201:
                        String msg = rsp.getMsg();
                        ToastUtils.show(RegistActivity.this, rsp.getMsg());
                        // A 201 always shows the server's message. When that message contains 注册,
                        // the countdown is stopped and the button reset at once.
                        if (msg.contains("注册")) {
                            smsTimer.cancel();
                            sendBtn.setText("获取验证码");
                            isCounting = false;
                        }
                        break;
                }
            }
        });
    }

    /**
     * Validation runs in order and stops at the first failure. Here the phone is only checked for
     * being non-empty, not against the send-code pattern.
     */
    private void submitRegister() {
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
        // Lengths from 6 to 16 characters inclusive pass.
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
        // The password is sent as the Md5Util.md5 result of the typed text.
        params.put("password", Md5Util.md5(pwd));
        params.put("code", code);
        PostRequest<BaseResponse<AuthRsp>> request = OkGo.<BaseResponse<AuthRsp>>post("https://app.example/api/auth/users/regist").params(params);
        request.execute(new DialogCallback<BaseResponse<AuthRsp>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<AuthRsp>> response) {
                switch (response.body().code) {
                    case 200:
                        AuthRsp authRsp = response.body().data;
                        // commit writes synchronously, so the account values are saved before
                        // HomeActivity starts.
                        getSharedPreferences("user", MODE_PRIVATE).edit().putString("token", authRsp.getToken())
                                .putString("phone", authRsp.getPhone()).putLong("id", authRsp.getId()).putString("nickname", authRsp.getNickname())
                                .putString("avatar", authRsp.getAvatar()).commit();
                        ToastUtils.show(RegistActivity.this, "注册成功");
                        HttpHeaders headers = new HttpHeaders();
                        headers.put("token", authRsp.getToken());
                        // The token becomes a common header, so every later OkGo request carries
                        // it.
                        OkGo.getInstance().addCommonHeaders(headers);
                        Intent intent = new Intent(RegistActivity.this, HomeActivity.class);
                        // CLEAR_TOP removes activities above an existing HomeActivity in the task,
                        // and this screen then finishes itself.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        break;
                    case 201:
                        // A code of 201 shows the server's message. Other codes fall through with
                        // no action.
                        ToastUtils.show(RegistActivity.this, response.body().msg);
                        break;
                }
            }
        });
    }
}
