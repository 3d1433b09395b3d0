/*
 * Root list of the main tab, built from three item providers, each registered under its own view
 * type. getItemType reads the type stored in each RootItem, so the row itself picks its provider.
 * notifyApp finds the device row that holds a given app and rebinds only that row.
 */
package com.hy.multiapp.master.m_main.recyclerview.root.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.hy.multiapp.master.m_main.item.AppItem;
import com.hy.multiapp.master.m_main.recyclerview.root.RootActionListener;
import com.hy.multiapp.master.m_main.recyclerview.root.multitype.DeviceItem;
import com.hy.multiapp.master.m_main.recyclerview.root.multitype.RootItem;

import java.util.List;

/**
 * The main tab's root list: the function row, the device rows and the add row.
 */
public class MainRootAdapter extends BaseProviderMultiAdapter<RootItem> {

    public MainRootAdapter(RootActionListener listener) {
        // Starts with no data; rows are supplied later through the adapter's data methods.
        super(null);
        addItemProvider(new StandardItemDelegate(listener));
        addItemProvider(new VirtualDeviceDelegate(listener));
        addItemProvider(new AddAppItemDelegate(listener));
    }

    @Override
    protected int getItemType(@NonNull List<? extends RootItem> data, int position) {
        return data.get(position).getItemType();
    }

    /** Redraws the device row that holds the app. */
    public void notifyApp(AppItem app) {
        List<RootItem> rows = getData();
        for (int i = 0; i < rows.size(); i++) {
            // Only the first device row whose app list contains the app is refreshed; the match
            // goes through AppItem's equals. If no row holds the app, nothing is redrawn.
            if (rows.get(i) instanceof DeviceItem && ((DeviceItem) rows.get(i)).getApps().contains(app)) {
                // Data indexes are shifted by the header count because adapter positions include
                // headers: with one header, data row 2 is adapter position 3.
                notifyItemChanged(i + getHeaderLayoutCount());
                return;
            }
        }
    }
}
