/*
 * Settings list that sends each SettingMultiItem to a provider by its type: parting lines, rows
 * that report clicks through onItemClicked (TYPE_SECTION), and switch rows that report toggles
 * through onSwitchChanged (TYPE_SWITCH). Both callbacks carry the SettingItem's id, so the
 * listener can tell the rows apart.
 */
package com.hy.multiapp.master.m_setting.recyclerview;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_setting.recyclerview.partingline.PartingLineProvider;

import java.util.List;

/**
 * The settings list: parting lines, rows that open something and switch rows.
 */
public class SettingAdapter extends BaseProviderMultiAdapter<SettingMultiItem> {

    public SettingAdapter(List<SettingMultiItem> data, SettingItemListener listener) {
        // The given list becomes the adapter's data.
        super(data);
        addItemProvider(new PartingLineProvider());
        addItemProvider(new RowProvider(listener));
        addItemProvider(new SwitchProvider(listener));
    }

    @Override
    protected int getItemType(@NonNull List<? extends SettingMultiItem> data, int position) {
        // The view type is read from the item itself.
        return data.get(position).getItemType();
    }

    static class RowProvider extends BaseItemProvider<SettingMultiItem> {
        private final SettingItemListener listener;

        RowProvider(SettingItemListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemViewType() {
            return SettingMultiItem.TYPE_SECTION;
        }

        @Override
        public int getLayoutId() {
            return R.layout.setting_item_row;
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, SettingMultiItem item) {
            String summary = item.getItem().getSummary();
            helper.setText(R.id.setting_tvTitle, item.getItem().getTitle());
            // A null summary shows ">" instead; for example, the switch-icon row in
            // SettingActivity has no summary and shows ">".
            helper.setText(R.id.setting_tvSummary, summary == null ? ">" : summary);
        }

        @Override
        public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, SettingMultiItem data, int position) {
            // Fires for the whole row; only the SettingItem's id is passed on.
            listener.onItemClicked(data.getItem().getId());
        }
    }

    static class SwitchProvider extends BaseItemProvider<SettingMultiItem> {
        private final SettingItemListener listener;

        SwitchProvider(SettingItemListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemViewType() {
            return SettingMultiItem.TYPE_SWITCH;
        }

        @Override
        public int getLayoutId() {
            return R.layout.setting_item_switch;
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, SettingMultiItem item) {
            SettingItem settingItem = item.getItem();
            helper.setText(R.id.setting_tvTitle, settingItem.getTitle());
            Switch aSwitch = helper.getView(R.id.setting_swState);
            // The old listener is cleared before setChecked, because a recycled holder's listener
            // would otherwise fire for the previous item and report a change the user never made.
            aSwitch.setOnCheckedChangeListener(null);
            aSwitch.setChecked(settingItem.isSwitchOn());
            aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The new state is stored on the SettingItem before the callback, so a later
                // rebind of the row shows what the user chose.
                settingItem.setSwitchOn(isChecked);
                // The Switch is passed along so that the receiver can act on it; SettingActivity
                // does not use it.
                listener.onSwitchChanged(settingItem.getId(), isChecked, aSwitch);
            });
        }
    }
}
