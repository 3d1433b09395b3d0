/*
 * Supplies a divider row layout for the settings list; it registers for TYPE_ITEM, so rows of that
 * type are drawn with this layout.
 */
package com.hy.multiapp.master.m_setting.recyclerview.partingline;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_setting.recyclerview.SettingMultiItem;

/**
 * 分割线，无需绑定数据
 */

public class PartingLineProvider extends BaseItemProvider<SettingMultiItem> {
    @Override
    public int getItemViewType() {
        return SettingMultiItem.TYPE_ITEM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_setting_partingline;
    }

    /**
     * Left empty because the layout shows no data from the item.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, SettingMultiItem item) {
    }

}
