/*
 * Binds NORMAL rows in the same multi-type list. It inflates item_user_normal and fills its title
 * and content views from a NormalItem.
 */
package com.hy.multiapp.master.user.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.user.model.ItemType;
import com.hy.multiapp.master.user.model.NormalItem;

import org.jetbrains.annotations.NotNull;

public class NormalItemProvider extends BaseItemProvider<MultiItemEntity> {

    @Override
    public int getItemViewType() {
        return ItemType.NORMAL.ordinal();
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, MultiItemEntity data) {
        // Expects items whose getItemType() returns NORMAL's ordinal. Other types throw ClassCastException
        // on this cast.
        NormalItem entity = (NormalItem) data;

        TextView itemTitle = helper.getView(R.id.tv_title);
        TextView itemContent = helper.getView(R.id.tv_content);
        // A null title or content goes straight to setText, and no default text is put in its
        // place.
        itemTitle.setText(entity.getTitle());
        itemContent.setText(entity.getContent());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_normal;
    }
}
