/*
 * Lets the user pick one of six fixed categories from a three-column grid and sends the chosen one
 * back to the caller. onCreate reads the preselected index from the starting intent and builds the
 * list. It passes both to CategoryAdapter, which marks the matching cell as selected. A click
 * writes the tapped Category into that same intent as "extra_category" and finishes with
 * RESULT_OK.
 */
package com.zc12369.ssld.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zc12369.ssld.R;
import com.zc12369.ssld.util.DisplayUtil;
import com.zc12369.ssld.util.ToastUtils;
import com.zc12369.ssld.entity.Category;

import java.util.ArrayList;
import java.util.List;

public class SelectCategoryActivity extends ToolbarActivity {
    @BindView(R.id.select_category_rv)
    RecyclerView recyclerView;

    /**
     * Filled once in onCreate. Each entry's list position equals its id (0 to 5), so the incoming
     * index serves both as a position to highlight and as the category it names.
     */
    private List<Category> categories = new ArrayList<>();
    private CategoryAdapter categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without the index extra, the activity shows a toast and calls finish().
        if (intent == null || !intent.hasExtra("extra_category_index")) {
            ToastUtils.show(this, "请重试");
            finish();
        }

        int selectedIndex = intent.getIntExtra("extra_category_index", 0);

        categories.add(new Category(0, "环保", R.drawable.ic_category_env, R.color.category_env));
        categories.add(new Category(1, "生活", R.drawable.ic_category_life, R.color.category_life));
        categories.add(new Category(2, "娱乐", R.drawable.ic_category_enter, R.color.category_enter));
        categories.add(new Category(3, "出行", R.drawable.ic_category_out, R.color.category_out));
        categories.add(new Category(4, "运动", R.drawable.ic_category_sport, R.color.category_sport));
        categories.add(new Category(5, "其他", R.drawable.ic_category_other, R.color.category_other));

        categoryAdapter = new CategoryAdapter(R.layout.item_category, categories, selectedIndex);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // Every cell gets a 3dp bottom gap. The left gap is 3dp except in column 0: positions 0
        // and 3 get no left gap, while 1, 2, 4 and 5 get 3dp, so space appears only between
        // columns. The modulo 3 must match the span count of 3 passed to GridLayoutManager.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DisplayUtil.dp2px(SelectCategoryActivity.this, 3.0F);
                // 每行第一列不留左边距
                if (parent.getChildAdapterPosition(view) % 3 == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = DisplayUtil.dp2px(SelectCategoryActivity.this, 3.0F);
                }
            }
        });

        categoryAdapter.setOnItemClickListener((baseAdapter, view, position) -> {
            returnSelectedCategory(intent, baseAdapter, view, position);
        });

        recyclerView.setAdapter(categoryAdapter);
    }

    private void returnSelectedCategory(Intent intent, BaseQuickAdapter baseAdapter, View view, int position) {
        // The Category goes into the intent that started this activity, so the result also carries
        // that intent's other extras.
        intent.putExtra("extra_category", categories.get(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_category;
    }

    private final class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {

        /**
         * Never changes after construction, because a click ends the activity instead of moving
         * the highlight.
         */
        private int selectedPosition;

        public CategoryAdapter(int layoutResId, List<Category> data, int selectedIndex) {
            super(layoutResId, data);
            this.selectedPosition = selectedIndex;
        }

        @Override
        protected void convert(BaseViewHolder helper, Category item) {
            TextView textView = helper.getView(R.id.item_category);
            textView.setText(item.getCategory());
            textView.setTextColor(getResources().getColor(item.getColor()));
            Drawable topDrawable = getResources().getDrawable(item.getDrawable());
            // setCompoundDrawables draws with the drawable's own bounds, and a freshly loaded
            // drawable has zero-size bounds. Its intrinsic size is therefore set first, or the
            // icon would not appear.
            topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
            textView.setCompoundDrawables(null, topDrawable, null, null);
            // Both branches are needed because a recycled item view keeps the selected state of
            // the cell it showed before.
            if (selectedPosition == helper.getAdapterPosition()) {
                helper.itemView.setSelected(true);
            } else {
                helper.itemView.setSelected(false);
            }
        }
    }
}
