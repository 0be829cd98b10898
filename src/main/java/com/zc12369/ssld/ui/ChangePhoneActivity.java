/*
 * Screen for rebinding the account's phone number. The send button requests an SMS code and starts
 * a two-minute resend countdown; submit posts the phone with the entered code and saves the phone
 * to the "user" preferences on a 200 reply. SendCodeTimer shares the countingDown flag and the
 * send button's label with sendSmsCode, which refuses to resend while the flag is set. onDestroy
 * cancels the timer so it stops writing to the button.
 */
package com.zc12369.ssld.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zc12369.ssld.R;
import com.zc12369.ssld.util.ToastUtils;
import com.zc12369.ssld.entity.AuthRsp;
import com.zc12369.ssld.entity.CommonResponse;
import com.zc12369.ssld.net.callback.DialogCallback;
import com.zc12369.ssld.net.response.BaseResponse;

public class ChangePhoneActivity extends ToolbarActivity implements View.OnClickListener {

    @BindView(R.id.change_phone_phone)
    TextView phoneEt;

    @BindView(R.id.change_phone_code)
    TextView codeEt;

    @BindView(R.id.change_phone_send)
    TextView sendBtn;

    @BindView(R.id.change_phone_submit)
    TextView submitBtn;

    /**
     * Created once in onCreate and reused for every send; each start runs it again from the full
     * duration.
     */
    private SendCodeTimer countDownTimer;

    /**
     * Set by every tick and cleared by onFinish, so it is true while the countdown label is
     * showing.
     */
    private boolean countingDown = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sendBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        // 2 * 60 * 1000 = 120000 ms with a 1000 ms tick, so the label counts down from about 120
        // seconds.
        countDownTimer = new SendCodeTimer(2 * 60 * 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the timer no longer writes to the button after the activity is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener, and the clicked view's id picks the action.
        switch (view.getId()) {
            case R.id.change_phone_send:
                sendSmsCode();
                break;
            case R.id.change_phone_submit:
                submitPhoneChange();
                break;
        }
    }

    private void sendSmsCode() {
        // Blocks a repeat send while the countdown is running.
        if (countingDown) {
            ToastUtils.show(ChangePhoneActivity.this, "验证码已发送,请稍后再试");
            return;
        }

        String phone = phoneEt.getText().toString();
        // Only an empty field is rejected; the number's format is not checked here.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "请输入正确格式的手机号");
            return;
        }

        OkGo.<CommonResponse>post("http://dev.example/api/auth/users/sms").params("phone", phone)
                .execute(new DialogCallback<CommonResponse>(ChangePhoneActivity.this) {
                    @Override
                    public void onStart(Request<CommonResponse, ? extends Request> request) {
                        super.onStart(request);
                        // The countdown starts when the request starts, before any reply, so the
                        // button locks at once.
                        countDownTimer.start();
                    }

                    @Override
                    public void onError(Response<CommonResponse> response) {
                        super.onError(response);
                        // cancel stops further ticks but does not call onFinish. The explicit call
                        // resets the label and clears countingDown so the user can retry.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse> response) {
                        CommonResponse rsp = response.body();
                        // 200 confirms the send and 201 shows the server's message; in both cases
                        // the countdown keeps running.
                        switch (rsp.getCode()) {
                            case 200:
                                ToastUtils.show(ChangePhoneActivity.this, "发送成功");
                                break;
                            case 201:
                                ToastUtils.show(ChangePhoneActivity.this, rsp.getMsg());
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private void submitPhoneChange() {
        String phone = phoneEt.getText().toString();
        // Only emptiness of the phone and the code is checked before posting.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "请输入正确格式的手机号");
            return;
        }

        String code = codeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, "请输入验证码");
            return;
        }

        HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("code", code);

        // Sent as an ordinary form, not multipart like the nickname and password screens.
        OkGo.<BaseResponse<AuthRsp>>post("https://dev.example/api/auth/users")
                .params(params)
                .execute(new DialogCallback<BaseResponse<AuthRsp>>(ChangePhoneActivity.this) {

                    @Override
                    public void onStart(Request<BaseResponse<AuthRsp>, ? extends Request> request) {
                        super.onStart(request);
                        // hide the soft keyboard while the request runs
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Hides the keyboard only when the window isn't already in the hidden
                        // state and a focused view supplies a window token.
                        if (ChangePhoneActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                            if (ChangePhoneActivity.this.getCurrentFocus() != null) {
                                imm.hideSoftInputFromWindow(ChangePhoneActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<AuthRsp>> response) {
                        switch (response.body().code) {
                            case 200:
                                // Saves the phone captured when submit was pressed, so edits to
                                // the field during the request do not change what is stored.
                                SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
                                prefs.edit()
                                        .putString("phone", phone)
                                        .commit();
                                ToastUtils.show(ChangePhoneActivity.this, "换绑成功");
                                finish();
                                break;
                            case 201:
                                ToastUtils.show(ChangePhoneActivity.this, response.body().msg);
                                break;
                            default:
                                break;
                        }
                    }
                });

    }

    // Counts down the resend delay on the send button
    class SendCodeTimer extends CountDownTimer {
        /**
         * Passes the total duration and the tick interval straight to CountDownTimer.
         */
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and clears the flag, so sendSmsCode accepts a new send.
            sendBtn.setText("获取验证码");
            countingDown = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates; for example, 119500 ms left shows 119.
            sendBtn.setText(millisUntilFinished / 1000 + "s后重新获取");
            countingDown = true;
        }
    }

}
