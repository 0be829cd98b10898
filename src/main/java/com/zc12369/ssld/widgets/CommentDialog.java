/*
 * A bottom-anchored dialog for writing a comment with text, an optional single picked image, or
 * both. Picking an image goes through the shared `ImagePicker` activity and returns in
 * `onActivityResult`, which sets `imagePath`. On submit, the input is validated. If there is an
 * image, it is compressed on a background `AsyncTask` while a progress dialog is shown, and then a
 * multipart POST is sent. A successful reply is handed to the hosting `LifeDetailActivity`, the
 * input is cleared, and the dialog is closed.
 */
package com.zc12369.ssld.widgets;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zc12369.ssld.R;
import com.zc12369.ssld.util.ImageCompressor;
import com.zc12369.ssld.util.ToastUtils;
import com.zc12369.ssld.entity.Comment;
import com.zc12369.ssld.net.callback.DialogCallback;
import com.zc12369.ssld.net.image.ImageLoaderProvider;
import com.zc12369.ssld.net.image.ImagePickerLoader;
import com.zc12369.ssld.net.response.BaseResponse;
import com.zc12369.ssld.ui.LifeDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CommentDialog extends DialogFragment {

    /**
     * The identifier sent as `lifeId` with every comment. It is restored from the fragment
     * arguments in `onCreate`.
     */
    private long lifeId;
    private ImageView imageView;
    private EditText contentInput;
    private View addImageButton, submitButton;
    private ImagePicker imagePicker;
    private ViewBinder viewBinder;
    /**
     * The local path of the selected image, or null when none is attached. It is cleared by
     * long-press deletion and after a successful post.
     */
    private String imagePath;

    private ProgressDialog progressDialog;

    public CommentDialog() {
    }

    /**
     * Stores the id in the arguments as well as the field, so that the value survives the system
     * recreating the fragment through the no-argument constructor.
     */
    public CommentDialog(long lifeId) {
        this.lifeId = lifeId;
        Bundle args = new Bundle();
        args.putLong("lifeId", lifeId);
        setArguments(args);
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10 must match the request code in onAddImageClick.
        // Only the first returned image is kept, and it replaces any earlier one.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 10) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                imageView.setVisibility(View.VISIBLE);
                imagePath = images.get(0).path;
                ImageLoaderProvider.getInstance().displayUrl(getActivity(), imageView, imagePath);
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(contentInput, 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id from the arguments rather than relying on the field, which is unset after
        // recreation.
        lifeId = getArguments().getLong("lifeId");
        setStyle(STYLE_NO_TITLE, R.style.CommentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);//無title
        getDialog().setCanceledOnTouchOutside(true);

        /*设置进度条*/
        progressDialog = new ProgressDialog(getActivity(), R.style.ProgressDialogStyle);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//圆形风格
        progressDialog.setMessage("正在压缩图片，请稍后...");

        View view = inflater.inflate(R.layout.dialog_comment, null);
        imageView = view.findViewById(R.id.comment_img);
        imageView.setOnLongClickListener(v -> onImageLongClick(v));

        contentInput = view.findViewById(R.id.comment_content);
        addImageButton = view.findViewById(R.id.comment_add_img);
        addImageButton.setOnClickListener(v -> onAddImageClick(v));
        submitButton = view.findViewById(R.id.comment_submit);
        submitButton.setOnClickListener(v -> onSubmitClick(v));
        // Lets the caller adjust the inflated view. It only takes effect if `setViewBinder` was
        // called before the view is created.
        if (viewBinder != null) {
            viewBinder.bindView(view);
        }

        // 配置图片选择器
        imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);
        imagePicker.setImageLoader(new ImagePickerLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied here, after the dialog window exists. This makes the
        // dialog span the full width, size to its content, and sit at the bottom with a light dim.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.2f; // 更改透明度
        //使dialog的window宽度占满屏幕
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams
                .WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;    //设置dialog在界面底部显示

        window.setAttributes(params);
    }


    /**
     * Returning true consumes the long press. Confirming removes the attachment; cancelling only
     * closes the prompt.
     */
    private boolean onImageLongClick(View v) {
        new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setTitle("注意")
                .setMessage("是否删除此图片")
                .setIcon(R.mipmap.app_icon)
                .setPositiveButton("确定", (dialogInterface, i) -> clearImagePath(dialogInterface, i))
                .setNegativeButton("取消", (dialogInterface, i) -> dismissDialog(dialogInterface, i))
                .show();
        return true;
    }

    private void clearImagePath(DialogInterface dialogInterface, int i) {
        imagePath = null;
        // Hides the preview so that the UI matches the now-empty path.
        imageView.setVisibility(View.GONE);
    }

    private void onAddImageClick(View v) {
        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
        // The result arrives in `onActivityResult`, which accepts only this request code.
        startActivityForResult(intent, 10);
    }

    private void onSubmitClick(View v) {
        submitComment();
    }

    private void submitComment() {
        String content = contentInput.getText().toString();
        // The limit counts `String` characters, so 201 characters are rejected with a toast before
        // anything is sent.
        if (content.length() > 200) {
            ToastUtils.show(getActivity(), "最多输入200字");
            return;
        }

        // Requires some text or an image. With no image, both empty text and whitespace-only text
        // such as "   " are rejected. With an image, whitespace-only text passes and is still
        // sent, because the check below uses `isEmpty`, not `trim`.
        if (TextUtils.isEmpty(content) & TextUtils.isEmpty(imagePath)
                || TextUtils.isEmpty(content.trim()) & TextUtils.isEmpty(imagePath)) {
            ToastUtils.show(getActivity(), "文字和图片至少填一项");
            return;
        }

        // `lifeId` is always sent, `content` only when non-empty, and `files` only when an image
        // was compressed.
        final HttpParams params = new HttpParams();
        params.put("lifeId", lifeId);
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            List<File> list = new ArrayList<>();
            List<File> files = new ArrayList<>();
            files.add(new File(imagePath));
            // `onPreExecute` shows the progress dialog on the UI thread, then `doInBackground`
            // compresses off it. `onPostExecute` returns to the UI thread to attach the files,
            // hide the progress, and post. The post therefore waits for compression.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {
                    /** 压缩图片*/
                    for (int i = 0; i < files.size(); i++) {
                        // Writes the compressed copy into the app's files directory under the
                        // original file name, passing 30 to the compressor. The returned path is
                        // what gets uploaded.
                        String compressImagePath = ImageCompressor.compress(
                                files.get(i).getAbsolutePath(), getActivity().getFilesDir().getAbsolutePath() + File.separator + files.get(i).getName(), 30);
                        File file = new File(compressImagePath);
                        list.add(file);
                        Log.e("file: ", "压缩后：" + file.getPath() + "--" + file.length());
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // Attaches files only if compression produced any. Otherwise the request goes
                    // out with text alone.
                    if (!list.isEmpty()) {
                        params.putFileParams("files", list);
                    }
                    progressDialog.dismiss();
                    postComment(params);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog.show();
                }
            }.execute();
        } else {
            postComment(params);
        }

    }

    private void postComment(HttpParams params) {
        // Sent as multipart so that the file parameters can travel with the text fields.
        // `DialogCallback` is given the activity to tie the request to it.
        OkGo.<BaseResponse<Comment>>post("http://dev.app.example/api/lifecircle/lifes/comments")
                .isMultipart(true)
                .params(params)
                .execute(new DialogCallback<BaseResponse<Comment>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseResponse<Comment>> response) {
                        // Only codes 200 and 201 are handled. Any other code leaves the dialog
                        // open with the input intact and no message.
                        switch (response.body().code) {
                            case 200:
                                ToastUtils.show(CommentDialog.this.getActivity(), "评论成功");
                                // The host activity must be a `LifeDetailActivity`, because the
                                // new comment from the response is passed to it directly.
                                LifeDetailActivity activity = ((LifeDetailActivity) CommentDialog.this.getActivity());
                                activity.addComment(response.body().data);

                                // Resets the text and the image before dismissing, so a reused
                                // instance opens empty.
                                contentInput.setText("");
                                imagePath = null;
                                imageView.setVisibility(View.GONE);
                                CommentDialog.this.dismiss();
                                break;
                            case 201:
                                // Code 201 keeps the input so that the user can submit again.
                                ToastUtils.show(CommentDialog.this.getActivity(), "请重试");
                                break;
                        }
                    }
                });

    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * A callback that receives the inflated dialog view once, from `onCreateView`.
     */
    public interface ViewBinder {

        void bindView(View view);
    }
}
