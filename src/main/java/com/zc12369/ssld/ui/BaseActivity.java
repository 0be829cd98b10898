/*
 * Parent of the screens, with helpers to install a toolbar and fetch the support action bar.
 */
package com.zc12369.ssld.ui;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Base of every screen.
 */
public class BaseActivity extends AppCompatActivity {

    protected void initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    protected ActionBar getTitleBar() {
        // Null when no toolbar was set and the theme gives no action bar.
        return getSupportActionBar();
    }
}
