/*
 * Base screen that inflates a layout chosen by the subclass, adopts its toolbar as the action bar,
 * shows the activity title in a custom title view and binds annotated views. On each start it
 * gives the toolbar a back arrow that calls onBackPressed.
 */
package com.zc12369.ssld.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zc12369.ssld.R;

public abstract class ToolbarActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView titleTv;
    private TextView menuTv;

    private void navigateBack(View v) {
        onBackPressed();
    }

    private void setupToolbar() {
        Toolbar toolbar = getToolbar();

        toolbar.setNavigationIcon(R.drawable.ic_back);

        Drawable background = toolbar.getBackground();
        // Only a plain colour background is compared: if it equals colorToolbarDark exactly, the
        // white arrow replaces the default; a gradient or image background keeps ic_back.
        if (background instanceof ColorDrawable) {
            int color = ((ColorDrawable) background).getColor();
            int darkColor = getResources().getColor(R.color.colorToolbarDark);
            if (darkColor == color) {
                toolbar.setNavigationIcon(R.drawable.ic_back_white);
            }
        }

        toolbar.setNavigationOnClickListener(v -> navigateBack(v));
    }

    public TextView getMenuTv() {
        return menuTv;
    }

    public Toolbar getToolbar() {
        // Looks the toolbar up again on each call rather than returning the cached field.
        return findViewById(R.id.toolbar);
    }

    /**
     * Subclasses return false to leave the toolbar without the back arrow and its click handler.
     */
    protected boolean isToolbarEnabled() {
        return true;
    }

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        toolbar = findViewById(R.id.toolbar);
        titleTv = findViewById(R.id.toolbar_title);
        menuTv = findViewById(R.id.toolbar_menu);


        if (toolbar != null ) {
            setSupportActionBar(toolbar);
        }
        if (titleTv != null) {
            titleTv.setText(getTitle());
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Binding runs after setContentView because it searches the inflated content for the
        // annotated views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (getToolbar() != null && isToolbarEnabled()) {
            setupToolbar();
        }
    }
}
