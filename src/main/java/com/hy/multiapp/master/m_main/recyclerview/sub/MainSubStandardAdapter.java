/*
 * Shows the function tiles, binding each FunctionItem's icon and label into the shared tile
 * layout.
 */
package com.hy.multiapp.master.m_main.recyclerview.sub;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_main.item.FunctionItem;

import java.util.List;

/**
 * The function tiles: icon and label. Keeps the list it is given as its data.
 */
public class MainSubStandardAdapter extends BaseQuickAdapter<FunctionItem, BaseViewHolder> {

    public MainSubStandardAdapter(List<FunctionItem> data) {
        // Same layout as MainSubVirtualDeviceAdapter, so both kinds of tile rely on the ids
        // main_iv_icon and main_tv_label.
        super(R.layout.item_main_sub_app, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FunctionItem item) {
        helper.setImageDrawable(R.id.main_iv_icon, item.icon);
        helper.setText(R.id.main_tv_label, item.label);
    }
}
