/*
 * Binds the TYPE_LIST row of the root list: a nested four-column grid of FunctionItem entries. The
 * grid's layout manager and adapter are created on the first bind of a view holder and reused on
 * later binds, where only the list is swapped in. Taps are forwarded to
 * RootActionListener.onFunctionClick.
 */
package com.hy.multiapp.master.m_main.recyclerview.root.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_main.item.FunctionItem;
import com.hy.multiapp.master.m_main.recyclerview.root.RootActionListener;
import com.hy.multiapp.master.m_main.recyclerview.root.multitype.AppListItem;
import com.hy.multiapp.master.m_main.recyclerview.root.multitype.RootItem;
import com.hy.multiapp.master.m_main.recyclerview.sub.MainSubStandardAdapter;

import java.util.List;

public class StandardItemDelegate extends BaseItemProvider<RootItem> {
    private RootActionListener listener;

    public StandardItemDelegate(RootActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType() {
        // Must match the type AppListItem reports through RootItem, or this provider will not be
        // chosen for that row.
        return RootItem.TYPE_LIST;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mainroot_standard;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RootItem item) {
        // The cast assumes only AppListItem uses TYPE_LIST; any other RootItem with that type
        // would throw ClassCastException here.
        List<FunctionItem> apps = ((AppListItem) item).getApps();
        RecyclerView rvApp = helper.getView(R.id.rvApp);
        // A recycled view already has its grid, so the check keeps the existing layout manager
        // instead of replacing it on each bind.
        if (rvApp.getLayoutManager() == null) {
            rvApp.setLayoutManager(new GridLayoutManager(getContext(), 4));
        }
        MainSubStandardAdapter appAdapter = (MainSubStandardAdapter) rvApp.getAdapter();
        if (appAdapter == null) {
            appAdapter = new MainSubStandardAdapter(apps);
            rvApp.setAdapter(appAdapter);
            // The click listener is attached only here, once per adapter, so rebinding through
            // setList does not add a second one.
            appAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull   View view, int position) {
                    // Looks up the clicked position in apps; taps are dropped when no listener was
                    // given.
                    FunctionItem click = apps.get(position);
                    if (listener != null) {
                        listener.onFunctionClick(click);
                    }
                }
            });
        } else {
            appAdapter.setList(apps);
        }
    }
}
