/*
 * A centred XPopup popup whose body is inflated from the popup_loading layout returned below.
 */
package com.hy.multiapp.master.common.widget;

import android.content.Context;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 加载中 popup.
 */
public class LoadingPopupViewCustom extends CenterPopupView {

    public LoadingPopupViewCustom(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_loading;
    }
}
