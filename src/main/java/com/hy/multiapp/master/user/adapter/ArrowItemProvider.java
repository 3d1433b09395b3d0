/*
 * Binds ARROW rows in a multi-type list. The adapter pairs an item with this provider when the
 * item's getItemType matches getItemViewType. The provider inflates item_user_arrow and fills the
 * title, subtitle and arrow icon from an ArrowItem.
 */
package com.hy.multiapp.master.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.user.model.ArrowItem;
import com.hy.multiapp.master.user.model.ItemType;

import org.jetbrains.annotations.NotNull;

public class ArrowItemProvider extends BaseItemProvider<MultiItemEntity> {
    @Override
    public int getItemViewType() {
        return ItemType.ARROW.ordinal();
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, MultiItemEntity data) {
        // Only items whose getItemType() returns ARROW's ordinal are expected here. Any other type throws
        // ClassCastException.
        ArrowItem entity = (ArrowItem) data;
        TextView itemTitle = helper.getView(R.id.tv_title);
        TextView itemContent = helper.getView(R.id.tv_subtitle);
        ImageView itemIvArrow = helper.getView(R.id.iv_arrow);

        itemTitle.setText(entity.getTitle());
        itemContent.setText(entity.getSubtitle());
        // Uses GONE rather than INVISIBLE, so a hidden arrow takes up no space in the row.
        itemIvArrow.setVisibility(entity.isShowArrow() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_arrow;
    }
}
