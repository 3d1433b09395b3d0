/*
 * Binds the add row of the root list and, when it is tapped, works out the user id for a new
 * device from the device rows already in the adapter. It then hands that id to the listener.
 */
package com.hy.multiapp.master.m_main.recyclerview.root.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_main.recyclerview.root.RootActionListener;
import com.hy.multiapp.master.m_main.recyclerview.root.multitype.DeviceItem;
import com.hy.multiapp.master.m_main.recyclerview.root.multitype.RootItem;

import java.util.Objects;

/**
 * Binds the TYPE_ADD row: adding an app here puts it on a new device, the next user id.
 */
public class AddAppItemDelegate extends BaseItemProvider<RootItem> {
    private final RootActionListener listener;

    public AddAppItemDelegate(RootActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType() {
        return RootItem.TYPE_ADD;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mainroot_add;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RootItem item) {
        // The id is worked out at click time, not at bind time, so it always reflects the rows the
        // adapter holds at the moment of the tap.
        helper.itemView.setOnClickListener(v -> {
            int nextUserId = 0;
            for (RootItem row : Objects.requireNonNull(getAdapter()).getData()) {
                if (row instanceof DeviceItem) {
                    // The result is one past the highest user id, not the number of devices: with
                    // device rows for ids 0 and 2 it is 3. With no device rows it stays 0.
                    nextUserId = Math.max(nextUserId, ((DeviceItem) row).getUserId() + 1);
                }
            }
            // With a null listener, the tap only runs the scan.
            if (listener != null) {
                listener.onAddAppClick(nextUserId);
            }
        });
    }
}
