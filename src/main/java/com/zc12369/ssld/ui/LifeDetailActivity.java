/*
 * Shows one life-circle post that arrives through the intent. The header views are filled directly
 * from the serialized Life, then a request for the post's detail fills a three-column photo grid
 * and the comment list. The comments sit in one list shared with CommentAdapter, so both the first
 * load and addComment change what the list shows. Tapping the comment field opens a CommentDialog
 * tied to the post id, and its view binder focuses the dialog's input and raises the keyboard. Any
 * photo, whether in the post or in a comment, opens PhotoActivity at the tapped position.
 */
package com.zc12369.ssld.ui;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zc12369.ssld.R;
import com.zc12369.ssld.util.DateUtils;
import com.zc12369.ssld.util.DisplayUtil;
import com.zc12369.ssld.util.ToastUtils;
import com.zc12369.ssld.entity.Comment;
import com.zc12369.ssld.entity.Life;
import com.zc12369.ssld.entity.LifeDetail;
import com.zc12369.ssld.entity.PhotoData;
import com.zc12369.ssld.net.callback.DialogCallback;
import com.zc12369.ssld.net.image.ImageLoaderProvider;
import com.zc12369.ssld.net.response.BaseResponse;
import com.zc12369.ssld.widgets.CommentDialog;

import java.util.ArrayList;
import java.util.List;

public class LifeDetailActivity extends ToolbarActivity {

    @BindView(R.id.life_detail_comment)
    EditText commentEt;
    @BindView(R.id.life_detail_avatar)
    ImageView avatar;
    @BindView(R.id.life_detail_nickname)
    TextView nicknameTv;
    @BindView(R.id.life_detail_content)
    TextView contentTv;
    @BindView(R.id.life_detail_photo_rv)
    RecyclerView photoRv;
    @BindView(R.id.life_detail_time)
    TextView timeTv;
    @BindView(R.id.life_detail_poi)
    TextView poiTv;
    @BindView(R.id.life_detail_comment_count)
    TextView countTv;
    @BindView(R.id.life_detail_comment_rv)
    RecyclerView commentRv;


    private CommentAdapter commentAdapter;
    private Life life;
    /**
     * Serves as CommentAdapter's data, and countTv is set from its size after each change.
     */
    private List<Comment> comments = new ArrayList<>();
    private CommentDialog commentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // Without the extra there is no post to show, so the activity shows a message and closes.
        // The return stops setup from using a null life.
        if(intent == null || !intent.hasExtra("extra_life")) {
            ToastUtils.show(this, "请重试");
            finish();
            return;
        }

        life = (Life) intent.getSerializableExtra("extra_life");
        // The dialog is built with the post id, and the binder is set here, before the comment
        // field can open the dialog.
        commentDialog = new CommentDialog(life.getId());
        commentDialog.setViewBinder(this::focusCommentInput);

        ImageLoaderProvider.getInstance().displayAvatar(this, avatar, life.getAvatar());
        nicknameTv.setText(life.getUsername());
        contentTv.setText(life.getContent());
        timeTv.setText(DateUtils.formatDateTime(life.getCreateTime()));
        poiTv.setText(life.getName());

        // Clicking the field opens the dialog instead of editing in place.
        commentEt.setOnClickListener(this::openCommentDialog);

        loadLifeDetail(life.getId());
    }

    private void focusCommentInput(View view) {
        EditText commentEt = view.findViewById(R.id.comment_content);
        // The request is posted so that it runs after the dialog's view is attached; showSoftInput
        // may be ignored for a view that is not attached yet.
        commentEt.post(() -> showKeyboard(commentEt));
    }

    private void openCommentDialog(View view) {
        commentDialog.show(getSupportFragmentManager(), "comment");
    }

    private void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void loadLifeDetail(long id) {
        String url = "http://api.example/api/lifecircle/lifes/" + id;

        OkGo.<BaseResponse<LifeDetail>>get(url).execute(new DialogCallback<BaseResponse<LifeDetail>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<LifeDetail>> response) {
                switch (response.body().code) {
                    case 200:
                        LifeDetail detail = response.body().data;
                        // Three columns, so for example five photos fill one row and two cells of
                        // the next.
                        GridLayoutManager layoutManager = new GridLayoutManager(LifeDetailActivity.this, 3);
                        photoRv.setLayoutManager(layoutManager);

                        PhotoAdapter photoAdapter = new PhotoAdapter(R.layout.item_photo, detail.getLife().getImgs());
                        photoAdapter.setOnItemClickListener((adapter, view, position) -> {
                            onPhotoItemClick(detail, adapter, view, position);
                        });

                        photoRv.setAdapter(photoAdapter);

                        // Appends into the list the adapter reads, so the count label and the rows
                        // come from the same data.
                        comments.addAll(detail.getComments());

                        countTv.setText("评论(" + comments.size() + ")");
                        // The layout manager, adapter and dashed divider are set up only once. The
                        // guard keeps a second decoration from being added, which would draw each
                        // divider twice.
                        if(commentAdapter == null) {
                            commentRv.setLayoutManager(new LinearLayoutManager(LifeDetailActivity.this, LinearLayoutManager.VERTICAL, false));
                            commentAdapter = new CommentAdapter(R.layout.item_comment, comments);
                            commentRv.setAdapter(commentAdapter);
                            commentRv.addItemDecoration(new DashedLineDecoration());
                        }
                        break;
                    // Code 201 shows the server message; other codes leave the views as they were.
                    case 201:
                        ToastUtils.show(LifeDetailActivity.this, response.body().msg);
                        break;

                }
            }

            private void onPhotoItemClick(LifeDetail detail, BaseQuickAdapter adapter, View view, int position) {
                openPhotoPreview(detail.getLife().getImgs(), position);
            }
        });
    }

    /**
     * Binds one comment row, including a nested three-column grid of that comment's images.
     */
    private final class CommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

        public CommentAdapter(int layoutResId, List<Comment> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Comment item) {
            ImageView avatar = helper.getView(R.id.item_comment_avatar);
            ImageLoaderProvider.getInstance().displayAvatar(LifeDetailActivity.this, avatar, item.getAvatar());
            helper.setText(R.id.item_comment_nickname, item.getUsername());
            helper.setText(R.id.item_comment_content, item.getContent());
            helper.setText(R.id.item_comment_time, DateUtils.formatDateTime(item.getCreateTime()));
            RecyclerView photoRv = helper.getView(R.id.item_comment_photo_rv);
            // Every bind gives the row a new layout manager and photo adapter. A recycled row
            // therefore always shows the current comment's photos, and tap positions index into
            // that comment's list.
            photoRv.setLayoutManager(new GridLayoutManager(LifeDetailActivity.this, 3));

            PhotoAdapter adapter = new PhotoAdapter(R.layout.item_photo, item.getImgs());
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                onCommentPhotoClick(item, adapter1, view, position);
            });

            photoRv.setAdapter(adapter);
        }

        private void onCommentPhotoClick(Comment item, BaseQuickAdapter adapter, View view, int position) {
            openPhotoPreview(item.getImgs(), position);
        }
    }

    /**
     * Each cell loads one image URL. The same adapter serves the post grid and every comment grid.
     */
    private final class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public PhotoAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.item_photo_img);
            ImageLoaderProvider.getInstance().displayUrl(LifeDetailActivity.this, imageView, item);
        }
    }

    /**
     * Inserts a new comment at index 0, so the newest appears first, and updates the label; for
     * example, 4 comments become a count of 5. It needs commentAdapter, which exists only after
     * the detail load has succeeded.
     */
    public void addComment(Comment comment) {
        comments.add(0, comment);
        commentAdapter.notifyDataSetChanged();
        countTv.setText("评论(" + comments.size() + ")");
    }

    /**
     * Wraps the full URL list and the tapped index in a PhotoData, so the preview opens on that
     * photo and can page through the rest. extra_file is passed as false alongside this URL
     * payload.
     */
    private void openPhotoPreview(List<String> imgUrls, int index) {
        Intent intent = new Intent(this, PhotoActivity.class);
        PhotoData data = new PhotoData();
        data.setIndex(index);
        data.setPhotos(imgUrls);

        intent.putExtra("extra_url", data);
        intent.putExtra("extra_file", false);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_life_detail;
    }

    // 在每条评论下方画一条虚线分隔
    private final class DashedLineDecoration extends RecyclerView.ItemDecoration {
        /**
         * Horizontal inset used on both ends of each divider: 16dp converted to pixels once per
         * decoration.
         */
        final int sidePadding = DisplayUtil.dp2px(LifeDetailActivity.this, 16.0F);

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int left = parent.getPaddingLeft() + sidePadding;
            final int right = parent.getWidth() - parent.getPaddingRight() - sidePadding;
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line's y position is the child's bottom plus its bottom margin, so it sits
                // below the margin rather than inside the row.
                final int top = child.getBottom() + params.bottomMargin;

                // With dash 15, gap 15 and phase 5, the pattern starts 5px into the first dash.
                // Each line therefore opens with a 10px dash, then alternates 15px gaps and 15px
                // dashes.
                Paint paint = new Paint();
                //设置画笔类形为线条类形
                paint.setStyle(Paint.Style.STROKE);
                //设置颜色
                paint.setColor(Color.parseColor("#7aa621"));
                //初始化画笔路径
                Path path = new Path();
                //确定虚线的起始位置为直线的最左端
                path.moveTo(left, top);
                //连接虚线终点，path内部包含了虚线的位置和样式数据信息
                path.lineTo(right, top);
                // 间隔数组依次为实线与空白的长度，5 为起始偏移量
                paint.setPathEffect(new DashPathEffect(new float[]{15, 15, 15, 15}, 5));
                //根据path 画虚线
                c.drawPath(path, paint);
            }
        }

    }
}
