/*
 * Shows the account screen and switches it between a logged-out panel and a logged-in panel,
 * choosing by UserPrefs.isLoggedIn each time updateUserInfo runs. Most buttons only start another
 * activity, and onResume refreshes the panel so that changes made there appear on return. The
 * avatar path runs from openImagePicker (request code 10) through onActivityResult to
 * uploadAvatar. On success that handler writes the new avatar to the "user" preferences and
 * refreshes again. Logout clears the stored user and OkGo's shared headers, then refreshes to the
 * logged-out panel.
 */
package com.zc12369.ssld.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zc12369.ssld.R;
import com.zc12369.ssld.util.ToastUtils;
import com.zc12369.ssld.util.UserPrefs;
import com.zc12369.ssld.entity.AuthRsp;
import com.zc12369.ssld.net.callback.DialogCallback;
import com.zc12369.ssld.net.image.ImageLoaderProvider;
import com.zc12369.ssld.net.image.ImagePickerLoader;
import com.zc12369.ssld.net.response.BaseResponse;
import com.zc12369.ssld.ui.ChangeNicknameActivity;
import com.zc12369.ssld.ui.ChangePhoneActivity;
import com.zc12369.ssld.ui.ChangePwdActivity;
import com.zc12369.ssld.ui.LoginActivity;
import com.zc12369.ssld.ui.RegistActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * @FileName: com.zc12369.ssld.ui.fragment.MineFragment.java
 */

public class MineFragment extends Fragment {
    /**
     * Panel holding the register and login buttons. After updateUserInfo it is visible only while
     * no user is logged in, and loginRoot is its counterpart, so the two are never shown together.
     */
    @BindView(R.id.mine_unlogin_root)
    View unLoginRoot;

    @BindView(R.id.mine_regist)
    View regist;

    @BindView(R.id.mine_login)
    View login;

    @BindView(R.id.mine_logout)
    View logout;

    @BindView(R.id.mine_login_root)
    View loginRoot;

    @BindView(R.id.mine_avatar)
    ImageView avatar;

    @BindView(R.id.mine_nickname)
    TextView nickname;

    @BindView(R.id.mine_phone)
    TextView phone;

    @BindView(R.id.mine_change_avatar)
    View changeAvatar;

    @BindView(R.id.mine_change_nickname)
    View changeNickname;

    @BindView(R.id.mine_change_pwd)
    View changePwd;

    @BindView(R.id.mine_change_phone)
    View changePhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so no layout params come from the container.
        // ButterKnife.bind must run next because every listener set below uses a bound field.
        View rootView = inflater.inflate(R.layout.fragment_mine, null);
        ButterKnife.bind(this, rootView);
        regist.setOnClickListener((v) -> openRegist(v));
        login.setOnClickListener((v) -> openLogin(v));
        changeNickname.setOnClickListener((v) -> openChangeNickname(v));
        changePwd.setOnClickListener((v) -> openChangePwd(v));
        changePhone.setOnClickListener(v -> openChangePhone(v));
        changeAvatar.setOnClickListener((v) -> pickAvatar(v));
        logout.setOnClickListener((v) -> showLogoutDialog(v));
        // Sets up the shared ImagePicker for one rectangle-cropped image whose crop box and output
        // are both screenWidth square; on a 1080-pixel-wide screen the saved avatar is 1080 by
        // 1080.
        int screenWidth = getResources().getDisplayMetrics().widthPixels; //屏幕宽度
        picker = ImagePicker.getInstance();
        picker.setMultiMode(false);
        picker.setImageLoader(new ImagePickerLoader());//加载类
        picker.setShowCamera(true);
        picker.setCrop(true);
        picker.setSaveRectangle(true);
        picker.setSelectLimit(1);
        picker.setStyle(CropImageView.Style.RECTANGLE);
        picker.setFocusWidth(screenWidth);
        picker.setFocusHeight(screenWidth);
        picker.setOutPutX(screenWidth);
        picker.setOutPutY(screenWidth);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so that login, nickname, phone or avatar changes made in the
        // started activities show when the user comes back.
        updateUserInfo();
    }

    private void openRegist(View v) {
        startActivity(new Intent(getActivity(), RegistActivity.class));
    }

    private void openLogin(View v) {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    private void openChangeNickname(View v) {
        startActivity(new Intent(getActivity(), ChangeNicknameActivity.class));
    }

    private void openChangePwd(View v) {
        startActivity(new Intent(getActivity(), ChangePwdActivity.class));
    }

    private void openChangePhone(View v) {
        startActivity(new Intent(getActivity(), ChangePhoneActivity.class));
    }

    private void pickAvatar(View v) {
        openImagePicker();
    }

    /**
     * Confirmation dialog: the positive button runs logout and the negative button only dismisses.
     */
    private void showLogoutDialog(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.mipmap.app_icon)
                .setTitle("注意")
                .setMessage("是否退出登录?");
        builder.setPositiveButton("确认", (dialog, which) -> logout(dialog, which));
        builder.setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which));
        builder.show();
    }

    /**
     * Clearing the common headers removes what the global OkGo instance adds to every request, so
     * later requests no longer carry the logged-out user's headers. updateUserInfo then finds no
     * user and shows the logged-out panel.
     */
    private void logout(DialogInterface dialog, int which) {
        UserPrefs.clearUser(getActivity());
        OkGo.getInstance().getCommonHeaders().clear();
        updateUserInfo();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Restates single-select, crop and a limit of one on the picker just before launch. Request
     * code 10 is the value onActivityResult checks for.
     */
    private void openImagePicker() {
        picker.setMultiMode(false);
        picker.setCrop(true);
        picker.setSelectLimit(1);
        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
        startActivityForResult(intent, 10);
    }

    /**
     * Assigned in onCreateView and read by openImagePicker, so the picker can only be opened after
     * the view has been created.
     */
    private ImagePicker picker;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request started by openImagePicker (code 10) with the picker's RESULT_CODE_ITEMS
        // is handled. Any other result leaves the avatar unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 10) {
                // The picker returns its selection as a serialized list; with a select limit of
                // one, only the first item's local file path is uploaded.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                uploadAvatar(images.get(0).path);
            }
        }
    }

    private void uploadAvatar(String path) {
        // Sends the chosen file as a multipart field named "file", with a DialogCallback bound to
        // the host activity handling the response.
        PostRequest<BaseResponse<AuthRsp>> post = OkGo.<BaseResponse<AuthRsp>>post("https://backend.example/api/auth/users")
                .isMultipart(true)
                .params("file", new File(path));
        post.execute(new DialogCallback<BaseResponse<AuthRsp>>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<AuthRsp>> response) {
                // Only code 200 changes state: it stores the returned avatar under "avatar" in the
                // private "user" preferences with a synchronous commit and redraws. Code 201 shows
                // the server's message, and any other code is ignored.
                switch (response.body().code) {
                    case 200:
                        ToastUtils.show(getActivity(), "上传成功");
                        getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("avatar", response.body().data.getAvatar()).commit();
                        updateUserInfo();
                        break;
                    case 201:
                        ToastUtils.show(getActivity(), response.body().msg);
                        break;
                }
            }
        });
    }

    /**
     * Needs the bound views, so it can only run after onCreateView. The phone number is shown
     * masked through UserPrefs.maskPhone, and the avatar is loaded from the stored value.
     */
    private void updateUserInfo() {
        if (UserPrefs.isLoggedIn(getActivity())) {
            unLoginRoot.setVisibility(View.GONE);
            loginRoot.setVisibility(View.VISIBLE);
            ImageLoaderProvider.getInstance().displayAvatar(getActivity(), avatar, UserPrefs.getAvatar(getActivity()));
            nickname.setText(UserPrefs.getNickname(getActivity()));
            phone.setText(UserPrefs.maskPhone(UserPrefs.getPhone(getActivity())));
        } else {
            unLoginRoot.setVisibility(View.VISIBLE);
            loginRoot.setVisibility(View.GONE);
        }
    }
}
