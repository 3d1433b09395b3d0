/*
 * Loads the alias APK list from the server into a simple list. A tap records the item as selected
 * and starts a VIP check through AliasApkHelper, passing an AliasApkVipCheckListener that holds
 * this fragment and the item. tipsNoVip and downloadAndInstallAliasApk are the public outcomes
 * that this check listener can call back.
 */
package com.hy.multiapp.master.m_setting.pwd;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.fragment.BaseFragment;
import com.hy.multiapp.master.common.server.ServerApi;
import com.hy.multiapp.master.m_switchicon.AliasApkData;
import com.hy.multiapp.master.m_switchicon.AliasApkHelper;

import java.util.List;

/**
 * 切换图标: the alias APKs the server lists. A tap downloads and installs the chosen one for a
 * VIP user only.
 */
public class SwitchIconDetailFragment extends BaseFragment {
    private BaseQuickAdapter<AliasApkData, BaseViewHolder> adapter;
    private AliasApkData selected;

    @Override
    protected int onSetContentViewResId() {
        return R.layout.setting_fragment_switch_icon;
    }

    @Override
    protected void initView() {
        // The root view of setting_fragment_switch_icon is cast to RecyclerView, so that layout's
        // root must be one.
        RecyclerView rv = (RecyclerView) getView();
        // Created without data; the list arrives through initValue.
        adapter = new BaseQuickAdapter<AliasApkData, BaseViewHolder>(R.layout.setting_item_row) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, AliasApkData item) {
                holder.setText(R.id.setting_tvTitle, item.name);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            // The field keeps the latest tap, which getSelected returns; the listener gets its own
            // reference to the item.
            selected = adapter.getItem(position);
            AliasApkHelper.checkVipStatus(new AliasApkVipCheckListener(this, selected));
        });
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
    }

    @Override
    protected void initValue() {
        ServerApi.getMajiaList(new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo respInfo) {
                // Parsed through a Gson TypeToken so that the generic element type AliasApkData
                // survives erasure.
                List<AliasApkData> list = respInfo.getDataObject(new TypeToken<List<AliasApkData>>() {
                }.getType());
                // Replaces the rows; on failure the list is left as it was and only a toast is
                // shown.
                adapter.setList(list);
            }

            @Override
            public void onFailure(Throwable e, RespInfo respInfo) {
                ToastUtils.showShort(R.string.network_error);
            }
        });
    }

    public AliasApkData getSelected() {
        return selected;
    }

    public void tipsNoVip() {
        ToastUtils.showShort(R.string.setting_switch_icon_no_vip);
    }

    public void downloadAndInstallAliasApk(AliasApkData data) {
        // The toast appears before AliasApkHelper begins the download and install.
        ToastUtils.showShort(R.string.setting_switch_icon_downloading);
        AliasApkHelper.downloadAndInstall(data);
    }
}
