/*
 * Shows a modal spinner while a request runs. The dialog is built in the constructor against the
 * given Activity, shown in onStart and dismissed in onFinish. Response conversion is inherited
 * from BaseCallback. Because the dialog is bound to that Activity, each callback instance serves
 * that screen only.
 */
package com.zc12369.ssld.net.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.lzy.okgo.request.base.Request;
import com.zc12369.ssld.R;

public abstract class DialogCallback<T> extends BaseCallback<T> {

    private ProgressDialog dialog;

    public DialogCallback(Activity activity) {
        initDialog(activity);
    }

    private void initDialog(Activity activity) {
        dialog = new ProgressDialog(activity, R.style.ProgressDialogStyle);
        // Dialog requires requestWindowFeature before the dialog is shown, so it is done here at
        // construction.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With outside touches disabled, the spinner stays until onFinish dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("请稍后...");
    }

    @Override
    public void onFinish() {
        // The isShowing guards prevent dismissing a dialog that is not visible and showing one
        // twice.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
