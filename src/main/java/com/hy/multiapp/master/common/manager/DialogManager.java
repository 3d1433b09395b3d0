/*
 * showConfirm builds an AppCompat AlertDialog whose two buttons call XPopup's listener types.
 * showLoading shows a LoadingPopupViewCustom through XPopup and returns it. The returned view is
 * the only handle for closing the loading popup, so callers keep it for hideLoading.
 */
package com.hy.multiapp.master.common.manager;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.hy.multiapp.master.common.widget.LoadingPopupViewCustom;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * The app's confirm and loading dialogs. A null listener just closes the dialog.
 */
public class DialogManager {

    public static void showConfirm(Context context, CharSequence title, CharSequence content,
                                   CharSequence cancelText, OnCancelListener cancelListener,
                                   CharSequence confirmText, OnConfirmListener confirmListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(cancelText, (dialog, which) -> {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                })
                .setPositiveButton(confirmText, (dialog, which) -> {
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                })
                .show();
    }

    public static LoadingPopupViewCustom showLoading(Activity activity) {
        LoadingPopupViewCustom loading = new LoadingPopupViewCustom(activity);
        // Shown at once. The caller owns the returned view until it is passed to hideLoading,
        // which ignores null.
        new XPopup.Builder(activity).asCustom(loading).show();
        return loading;
    }

    public static void hideLoading(LoadingPopupViewCustom loading) {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
