package com.hy.multiapp.master.user.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.q.b;
import com.chad.library.adapter.base.u.a;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.user.model.ItemType;
import com.hy.multiapp.master.user.model.NormalItem;

import l.c.a.e_2;

public class NormalItemProvider extends a<b> {

    @Override
    public int i() {
        return ItemType.NORMAL.ordinal();
    }

    @Override
    public void c(@e_2 BaseViewHolder helper, b data) {
        // Expects items whose a() returns NORMAL's ordinal. Other types throw ClassCastException
        // on this cast.
        NormalItem entity = (NormalItem) data;

        TextView itemTitle = helper.getView(R.id.tv_title);
        TextView itemContent = helper.getView(R.id.tv_content);
        itemTitle.setText(entity.getTitle());
        itemContent.setText(entity.getContent());
    }

    @Override
    public int j() {
        return R.layout.item_user_normal;
    }
}
