/*
 * Lets the user compose a post of up to 200 characters of text, up to three photos, a category and
 * a chosen place, then compresses the photos and uploads everything as one multipart request. The
 * photos list is shared by reference with PhotoAdapter, which shows it in a three-column grid plus
 * an add slot while fewer than three photos are chosen. The image, category and place pickers are
 * separate screens started for a result, and onActivityResult tells them apart by request codes
 * 10, 100 and 200. submitPost validates the input, builds the request parameters and compresses
 * the photos on a background AsyncTask, and only after that calls postLife.
 */
package com.zc12369.ssld.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zc12369.ssld.LocationHelper;
import com.zc12369.ssld.R;
import com.zc12369.ssld.entity.Category;
import com.zc12369.ssld.entity.Life;
import com.zc12369.ssld.entity.Photo;
import com.zc12369.ssld.entity.PhotoData;
import com.zc12369.ssld.net.callback.DialogCallback;
import com.zc12369.ssld.net.image.ImagePickerLoader;
import com.zc12369.ssld.net.response.BaseResponse;
import com.zc12369.ssld.util.CoordinateConverter2;
import com.zc12369.ssld.util.ImageCompressor;
import com.zc12369.ssld.util.StringWidthUtils;
import com.zc12369.ssld.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostLifeActivity extends ToolbarActivity {

    @BindView(R.id.post_life_content)
    EditText contentEt;
    @BindView(R.id.post_life_photo_rv)
    RecyclerView recyclerView;
    @BindView(R.id.post_life_category_root)
    View categoryBtn;
    @BindView(R.id.post_life_address_root)
    View addressBtn;
    @BindView(R.id.post_life_address)
    TextView addressTv;
    @BindView(R.id.post_life_category)
    TextView categoryTv;
    @BindView(R.id.post_life_category_img)
    ImageView categoryImg;

    /**
     * Currently selected category. It starts as the index-0 default set in onCreate and is
     * replaced only through showCategory.
     */
    private Category category;
    private ImagePicker imagePicker;
    private PhotoAdapter photoAdapter;
    /**
     * Backing list for PhotoAdapter. Changing it and then calling notifyDataSetChanged is how the
     * grid updates. It stays at three entries or fewer because the picker limit is always 3 minus
     * its current size.
     */
    private List<Photo> photos = new ArrayList<>(4);
    private ProgressDialog progressDialog;
    /**
     * Place returned by the place picker. It is null until one comes back, and submitPost refuses
     * to post while it is null.
     */
    private PoiInfo poiInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_life;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image picker reports through its own RESULT_CODE_ITEMS rather than RESULT_OK, so it
        // is checked separately from the category and place results.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 10) {
                ArrayList<ImageItem> selectedPhotos = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Picks are appended rather than replacing the list. For example, one existing
                // photo plus two picked gives three, and the add slot disappears.
                for (ImageItem selectedPhoto : selectedPhotos) photos.add(new Photo(selectedPhoto.path));
                photoAdapter.notifyDataSetChanged();
            }
        } else if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    showCategory((Category) data.getSerializableExtra("extra_category"));
                }
            } else if (requestCode == 200) {
                if (data != null) {
                    // The whole PoiInfo is kept because submitPost later reads its location,
                    // address and name.
                    poiInfo = data.getParcelableExtra("extra_poi");
                    addressTv.setText(poiInfo.name);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This dialog is shown only while photos are compressed. Outside touches don't close it,
        // so the form can't be changed during compression.
        progressDialog = new ProgressDialog(this, R.style.ProgressDialogStyle);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在压缩图片，请稍后...");

        TextView tv = getMenuTv();
        tv.setVisibility(View.VISIBLE);
        tv.setText("发布");
        // The toolbar's menu text serves as the publish button.
        tv.setOnClickListener(this::onPostClick);
        tv.setTextColor(getResources().getColor(R.color.postColor));

        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        // Default category until the user picks another. showCategory at the end of onCreate
        // applies it to the views.
        category = new Category(0, "环保", R.drawable.ic_category_env, R.color.category_env);
        photoAdapter = new PhotoAdapter(R.layout.item_photo, this.photos);
        photoAdapter.setOnItemClickListener(this::onPhotoItemClick);
        photoAdapter.setOnItemLongClickListener(this::showDeletePhotoDialog);
        recyclerView.setAdapter(photoAdapter);
        categoryBtn.setOnClickListener(this::openCategoryPicker);
        addressBtn.setOnClickListener(this::openPoiPicker);

        // Screen width in pixels, used for both sides of the square crop focus and of the output
        // size.
        int size = getResources().getDisplayMetrics().widthPixels;
        // The picker is a shared instance, so this configuration persists. openImagePicker sets
        // multi mode, the limit and crop again before each launch.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(true);
        imagePicker.setImageLoader(new ImagePickerLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(3);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(size);
        imagePicker.setFocusHeight(size);
        imagePicker.setOutPutX(size);
        imagePicker.setOutPutY(size);
        showCategory(category);
    }

    /**
     * Updates the label, its colour and its icon, and remembers the category so the next picker
     * launch can send its index.
     */
    private void showCategory(Category category) {
        categoryTv.setText(category.getCategory());
        categoryTv.setTextColor(getResources().getColor(category.getColor()));
        categoryImg.setImageResource(category.getDrawable());
        this.category = category;
    }

    /**
     * Long-click handler. The add slot (view type 1) gets no dialog but still returns true, which
     * consumes the click. For a photo, a dialog confirms the deletion.
     */
    private boolean showDeletePhotoDialog(BaseQuickAdapter adapter, View view, int position) {
        if (photoAdapter.getItemViewType(position) == 1) return true;
        new AlertDialog.Builder(this).setTitle("注意").setMessage("是否删除此图片")
                .setIcon(R.mipmap.app_icon).setPositiveButton("确定", (dialog, which) -> confirmRemovePhoto(position, dialog, which))
                .setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which)).show();
        return true;
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Positive-button callback. The position was captured when the dialog opened.
     */
    private void confirmRemovePhoto(int position, DialogInterface dialog, int which) {
        removePhoto(position);
    }

    private void openPoiPicker(View v) {
        startActivityForResult(new Intent(this, PoiActivity.class), 200);
    }

    /**
     * Passes every photo path plus the tapped index so the preview opens at that photo. extra_file
     * is set to true for this local-path list.
     */
    private void openPhotoPreview(int position) {
        ArrayList<String> photos = new ArrayList<>();
        for (Photo photo : this.photos) photos.add(photo.getPath());
        Intent intent = new Intent(PostLifeActivity.this, PhotoActivity.class);
        PhotoData photoData = new PhotoData();
        photoData.setIndex(position);
        photoData.setPhotos(photos);
        intent.putExtra("extra_url", photoData);
        intent.putExtra("extra_file", true);
        startActivity(intent);
    }

    private void openCategoryPicker(View v) {
        // Sends the current category's index to the picker. Its answer returns under request code
        // 100.
        startActivityForResult(new Intent(this, SelectCategoryActivity.class).putExtra("extra_category_index", category.getIndex()), 100);
    }

    private void onPhotoItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the add slot opens the picker, and tapping a photo opens the preview.
        if (photoAdapter.getItemViewType(position) == 1) openImagePicker();
        else openPhotoPreview(position);
    }

    private void onPostClick(View view) {
        submitPost();
    }

    private void openImagePicker() {
        imagePicker.setMultiMode(true);
        // Only the remaining slots can be filled: with two photos already chosen, the limit is 1.
        imagePicker.setSelectLimit(3 - photos.size());
        imagePicker.setCrop(false);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, 10);
    }

    private void removePhoto(int position) {
        photos.remove(position);
        photoAdapter.notifyDataSetChanged();
    }

    private void submitPost() {
        String content = contentEt.getText().toString();
        Log.e("lz---", "" + StringWidthUtils.getDisplayLength(content));
        // The limit counts Java chars, so it caps UTF-16 units. The display length logged above
        // plays no part in the check.
        if (content.length() > 200) {
            ToastUtils.show(this, "最多输入200字");
            return;
        }
        if (TextUtils.isEmpty(content) & photos.isEmpty()) {
            ToastUtils.show(this, "内容和图片至少填一项");
            return;
        }
        // Text that is only whitespace is also rejected when there are no photos.
        if (TextUtils.isEmpty(content.trim()) & photos.isEmpty()) {
            ToastUtils.show(this, "内容和图片至少填一项");
            return;
        }
        if (poiInfo == null) {
            ToastUtils.show(this, "请选择所在位置");
            return;
        }
        // The category is sent as the label text shown on screen, not as its index.
        String category = categoryTv.getText().toString();
        final List<File> originalFiles = new ArrayList<>();
        for (Photo photo : photos) originalFiles.add(new File(photo.getPath()));
        final List<File> compressedFiles = new ArrayList<>();
        final HttpParams params = new HttpParams();
        params.put("category", category);
        // Content is left out entirely when empty, which is allowed only because a photo must
        // exist at this point.
        if (!TextUtils.isEmpty(content)) params.put("content", content);

        // The POI location is passed through CoordinateConverter2.decodeBd09, and the converted
        // longitude and latitude are what the request sends.
        LatLng convertLatLng = CoordinateConverter2.decodeBd09(poiInfo.location);

        params.put("longitude", convertLatLng.longitude);
        params.put("latitude", convertLatLng.latitude);
        params.put("address", poiInfo.address);
        params.put("name", poiInfo.name);
        // Compress the photos off the main thread, then upload them with the post
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                for (int i = 0; i < originalFiles.size(); i++) {
                    // Each photo is compressed into the app's private files directory under its
                    // original file name, with 30 passed as the third argument. The compressed
                    // list keeps the same order as the photos.
                    String pathStr = ImageCompressor.compress(originalFiles.get(i).getAbsolutePath(), getFilesDir().getAbsolutePath() + File.separator + originalFiles.get(i).getName(), 30);
                    File file = new File(pathStr);
                    // compressedFiles is filled only here, on the background thread. onPostExecute
                    // reads it on the main thread after this method returns.
                    compressedFiles.add(file);
                    Log.e("file: ", "压缩后：" + file.getPath() + "--" + file.length());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // With no photos, no files part is added and the post carries text only.
                if (!compressedFiles.isEmpty()) {
                    params.putFileParams("files", compressedFiles);
                }
                // The compression dialog is closed before the upload request starts.
                progressDialog.dismiss();
                postLife(params);
            }
        }.execute();
    }

    private void postLife(HttpParams params) {
        // Multipart is forced so the file list and the text fields travel in one request.
        PostRequest<BaseResponse<Life>> request = OkGo.<BaseResponse<Life>>post("http://app.example/api/lifecircle/lifes").isMultipart(true).params(params);
        request.execute(new DialogCallback<BaseResponse<Life>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<Life>> response) {
                // A code of 200 hands the returned Life to LocationHelper and closes the screen. A
                // code of 201 asks the user to retry and keeps the draft. Other codes fall through
                // with no action.
                switch (response.body().code) {
                    case 200:
                        ToastUtils.show(PostLifeActivity.this, "发布成功");
                        LocationHelper.getInstance().postLife(response.body().data);
                        finish();
                        break;
                    case 201:
                        ToastUtils.show(PostLifeActivity.this, "请重试");
                        break;
                }
            }
        });
    }

    /**
     * Grid adapter over the activity's photos list. While fewer than three photos exist it appends
     * one extra add slot, so that last position has no Photo behind it.
     */
    private final class PhotoAdapter extends BaseQuickAdapter<Photo, BaseViewHolder> {
        public PhotoAdapter(int layoutResId, List<Photo> data) {
            super(layoutResId, data);
        }

        // The slot right after the last photo shows the add button
        private boolean isAddButton(int pos) {
            // The add slot is the position just past the data. For example, with two photos,
            // position 2 is the add slot.
            return pos == getData().size();
        }

        @Override
        public int getItemCount() {
            // With 0 to 2 photos the count is size+1, the last item being the add slot. With 3
            // photos the count is 3 and no add slot appears.
            return getData().size() < 3 ? getData().size() + 1 : getData().size();
        }

        @Override
        public int getItemViewType(int position) {
            // View type 1 marks the add slot. Both click handlers compare against this value.
            return isAddButton(position) ? 1 : 0;
        }

        @Override
        protected void convert(BaseViewHolder helper, Photo item) {
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // The add slot shows the plus icon. A photo is loaded from its local file with Glide
            // into the same item_photo_img view.
            if (isAddButton(position)) ((ImageView) holder.itemView.findViewById(R.id.item_photo_img)).setImageResource(R.drawable.ic_add);
            else Glide.with(PostLifeActivity.this).load(new File(getData().get(position).getPath())).into((ImageView) holder.itemView.findViewById(R.id.item_photo_img));
        }
    }
}
