/*
 * Binds a TYPE_DEVICE row: a numbered device name, a four-column grid of the device's AppItems, a
 * more button and an add-app area. Every bind builds a new layout manager and adapter and sets
 * fresh listeners. Each listener forwards to RootActionListener only if one was given, passing
 * either the app's position as the user id or the device's own user id.
 */
package com.hy.multiapp.master.m_main.recyclerview.root.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_main.item.AppItem;
import com.hy.multiapp.master.m_main.recyclerview.root.RootActionListener;
import com.hy.multiapp.master.m_main.recyclerview.root.multitype.DeviceItem;
import com.hy.multiapp.master.m_main.recyclerview.root.multitype.RootItem;
import com.hy.multiapp.master.m_main.recyclerview.sub.MainSubVirtualDeviceAdapter;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class VirtualDeviceDelegate extends BaseItemProvider<RootItem> {
    private final RootActionListener listener;

    public VirtualDeviceDelegate(RootActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType() {
        return RootItem.TYPE_DEVICE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mainroot_virtual_user;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RootItem item) {
        DeviceItem deviceItem = (DeviceItem) item;
        List<AppItem> apps = deviceItem.getApps();
        TextView tvDeviceName = helper.getView(R.id.tv_device_name);
        RecyclerView rvApp = helper.getView(R.id.rvApp);
        // Throws if the provider is not attached to an adapter. The number shown is the row's
        // index in the root list, so with one list row at index 0 the first device reads "1.
        // name".
        int position = Objects.requireNonNull(getAdapter()).getItemPosition(item);
        tvDeviceName.setText(String.format(Locale.getDefault(), "%d. %s", position, deviceItem.getDeviceName()));
        rvApp.setLayoutManager(new GridLayoutManager(getContext(), 4));
        MainSubVirtualDeviceAdapter appAdapter = new MainSubVirtualDeviceAdapter(apps);
        rvApp.setAdapter(appAdapter);
        // Reading the item from adapter.getData() uses the list the adapter holds at tap time
        // rather than the apps captured at bind time.
        appAdapter.setOnItemClickListener((adapter, view, itemPosition) -> {
            AppItem click = (AppItem) adapter.getData().get(itemPosition);
            if (listener != null) {
                listener.onAppClick(click.position, click, itemPosition);
            }
        });
        appAdapter.setOnItemLongClickListener((adapter, view, itemPosition) -> {
            AppItem click = (AppItem) adapter.getData().get(itemPosition);
            if (listener != null) {
                listener.onAppLongClick(click.position, click, view, itemPosition);
            }
            // Returning true consumes the long press whatever the listener returns, so no ordinary
            // click follows it.
            return true;
        });
        helper.getView(R.id.iv_more).setOnClickListener(v -> {
            if (listener != null) {
                listener.onMoreClick(deviceItem, v);
            }
        });
        LinearLayout llBottomAddAppArea = helper.getView(R.id.llBottomAddAppArea);
        llBottomAddAppArea.setOnClickListener(v -> {
            if (listener != null) {
                // Add-app taps carry the DeviceItem's own userId, while app taps carry each
                // AppItem's position.
                listener.onAddAppClick(deviceItem.getUserId());
            }
        });
    }
}
