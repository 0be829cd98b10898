/*
 * Screen for editing the user's nickname. The field starts with the stored nickname, and submit
 * checks it locally before posting it as multipart form data. A 200 reply writes it to the "user"
 * preferences and closes the screen, and a 201 reply shows the server's message.
 */
package com.zc12369.ssld.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.zc12369.ssld.util.ToastUtils;
import com.zc12369.ssld.util.UserPrefs;
import com.zc12369.ssld.entity.AuthRsp;
import com.zc12369.ssld.net.callback.DialogCallback;
import com.zc12369.ssld.net.response.BaseResponse;

public class ChangeNicknameActivity extends ToolbarActivity {

    /**
     * Must be set by super.onCreate, because onCreate reads it right after that call.
     */
    @BindView(R.id.change_nickname)
    EditText nicknameEt;

    @BindView(R.id.change_nickname_submit)
    TextView submitBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_nickname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Works only after super.onCreate has bound the views; before that nicknameEt is null.
        nicknameEt.setText(UserPrefs.getNickname(this));
        submitBtn.setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View v) {
        changeNickname();
    }

    private void changeNickname() {
        // Not trimmed, so a leading or trailing space fails the pattern below.
        String nickname = nicknameEt.getText().toString();
        // 2-12 letters, digits, underscores or CJK characters
        if (!nickname.matches("^[a-zA-Z0-9_\\u4e00-\\u9fa5]{2,12}$")) {
            // For example, a one-character name or one containing a hyphen ends here, and no
            // request is sent.
            ToastUtils.show(ChangeNicknameActivity.this, "请输入2-12位中英文字符");
            return;
        }

        HttpParams params = new HttpParams();
        params.put("nickname", nickname);

        // The generic type fixes what the callback receives from response.body().
        PostRequest<BaseResponse<AuthRsp>> postRequest = OkGo.<BaseResponse<AuthRsp>>post("http://dev.example/api/auth/users").params(params);
        // isMultipart sends the nickname as a multipart part instead of a URL-encoded form field.
        postRequest.isMultipart(true).execute(new DialogCallback<BaseResponse<AuthRsp>>(ChangeNicknameActivity.this) {

            @Override
            public void onStart(Request<BaseResponse<AuthRsp>, ? extends Request> request) {
                super.onStart(request);
                // hide the soft keyboard while the request runs
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard only when the window isn't already set to the hidden state
                // and some view has focus, since the window token comes from the focused view.
                if (ChangeNicknameActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (ChangeNicknameActivity.this.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(ChangeNicknameActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }

            @Override
            public void onSuccess(Response<BaseResponse<AuthRsp>> response) {
                // Only codes 200 and 201 give feedback; any other code leaves the screen open
                // silently.
                switch (response.body().code) {
                    case 200:
                        // Stores the validated nickname captured before the request, then commit
                        // writes it synchronously before the screen finishes.
                        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
                        preferences.edit()
                                .putString("nickname", nickname)
                                .commit();
                        ToastUtils.show(ChangeNicknameActivity.this, "修改成功");
                        finish();
                        break;
                    case 201:
                        ToastUtils.show(ChangeNicknameActivity.this, response.body().msg);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
