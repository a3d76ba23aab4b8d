package com.kaopiz.kprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for the KProgressHUD library, which no registry serves: a plain progress dialog with
 * only the members the app calls.
 */
public class KProgressHUD {
    private final ProgressDialog dialog;

    private KProgressHUD(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setLabel(String label) {
        dialog.setMessage(label);
        return this;
    }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
