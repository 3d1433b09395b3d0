/*
 * Draws one titled group of tools, with its items shown as a four-column grid in a nested
 * RecyclerView. Rows can be recycled, so the nested layout manager, spacing and adapter are
 * created only the first time a row view is seen. After that, the existing adapter only gets the
 * new group's item list. Taps on a grid cell are passed to the ToolClickListener given at
 * construction.
 */
package com.hy.multiapp.master.m_tools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.widget.MediumBoldTextView;
import com.hy.multiapp.master.common.widget.decoration.GridSpaceItemDecoration;
import com.hy.multiapp.master.m_tools.group.ToolGroup;
import com.hy.multiapp.master.m_tools.item.ToolItem;

public class ToolGroupAdapter extends BaseItemProvider<ToolGroup> {
    private ToolClickListener listener;

    public ToolGroupAdapter(ToolClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType() {
        // Must match ToolGroup.getItemType so that group entries are drawn by this provider.
        return ToolGroup.TYPE_GROUP;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tools_root;
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, ToolGroup item) {
        MediumBoldTextView tvGroupTitle = helper.getView(R.id.tvGroupTitle);
        RecyclerView recyclerView = helper.getView(R.id.rvSubItem);
        tvGroupTitle.setText(item.getTitle());
        // The check stops a recycled row from gaining another layout manager and another spacing
        // decoration each time it is bound.
        if (recyclerView.getLayoutManager() == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The spacing decoration takes its column count from the layout manager, so both stay
            // at 4. The extra arguments are 24 dp and 0.
            recyclerView.addItemDecoration(new GridSpaceItemDecoration(gridLayoutManager.getSpanCount(),
                    SizeUtils.dp2px(24.0F), 0));
        }
        if (recyclerView.getAdapter() == null) {
            BaseQuickAdapter<ToolItem, BaseViewHolder> toolItemAdapter = new BaseQuickAdapter<ToolItem, BaseViewHolder>(
                    R.layout.item_tools_sub,
                    item.getItems()) {
                @Override
                protected void convert(@NonNull BaseViewHolder helper, ToolItem item) {
                    ImageView ivIcon = helper.getView(R.id.ivIcon);
                    TextView tvName = helper.getView(R.id.tvName);
                    ivIcon.setImageResource(item.getIconRes());
                    tvName.setText(item.getLabel());
                }
            };
            recyclerView.setAdapter(toolItemAdapter);
            toolItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Reads the tapped item from the adapter's current data, so after setList the
                    // click points to the group now bound, not the one bound first.
                    ToolItem toolItem = (ToolItem) adapter.getData().get(position);
                    // The listener may be null; taps are then ignored.
                    if (listener != null) {
                        listener.onToolClick(toolItem);
                    }
                }
            });
        } else {
            BaseQuickAdapter<ToolItem, BaseViewHolder> toolItemAdapter =
                    (BaseQuickAdapter<ToolItem, BaseViewHolder>) recyclerView.getAdapter();
            // Reusing the adapter keeps the existing click listener and replaces only the items.
            toolItemAdapter.setList(item.getItems());
        }
    }


    public interface ToolClickListener {
        void onToolClick(ToolItem item);
    }
}
