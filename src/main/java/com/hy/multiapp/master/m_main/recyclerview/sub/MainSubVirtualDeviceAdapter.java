/*
 * Shows the apps of one virtual device as tiles, falling back to a stock icon and dimming copies
 * whose enabled flag is false.
 */
package com.hy.multiapp.master.m_main.recyclerview.sub;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_main.item.AppItem;

import java.util.List;

/**
 * The apps of one virtual device: icon and label; a copy that can't be opened is dimmed.
 */
public class MainSubVirtualDeviceAdapter extends BaseQuickAdapter<AppItem, BaseViewHolder> {

    public MainSubVirtualDeviceAdapter(List<AppItem> data) {
        super(R.layout.item_main_sub_app, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AppItem item) {
        // An app without a loaded icon gets the main_ic_app drawable.
        if (item.icon != null) {
            helper.setImageDrawable(R.id.main_iv_icon, item.icon);
        } else {
            helper.setImageResource(R.id.main_iv_icon, R.drawable.main_ic_app);
        }
        helper.setText(R.id.main_tv_label, item.label);
        // Alpha is set on both branches because holders are recycled: a tile dimmed to 0.4 and
        // reused for an enabled app must return to 1.
        helper.itemView.setAlpha(item.enabled ? 1f : 0.4f);
    }
}
