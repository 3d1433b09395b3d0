/*
 * Shows the titles delivered by NativeCpuManager as a plain one-line list that can be pulled to
 * refresh. initView builds the adapter and the manager. The manager's listener replaces the list
 * on success and ends the refresh spinner with a success or failure result. initValue starts the
 * first load, and a pull issues the same request. initValue relies on cpuManager, so it must run
 * after initView.
 */
package com.hy.multiapp.master.m_contentalliance.baidu;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.NativeCpuManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.fragment.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * The Baidu native content feed as a list; pull to refresh loads it again.
 */
public class BaiduNativeCpuAdFragment extends BaseFragment {
    SmartRefreshLayout refreshLayout;
    RecyclerView rvAd;

    /**
     * Created in initView and null before it; both loads go through this one instance.
     */
    private NativeCpuManager cpuManager;

    @Override
    protected int onSetContentViewResId() {
        return R.layout.baidu_fragment_native_cpu_ad;
    }

    @Override
    protected void initView() {
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, String title) {
                holder.setText(android.R.id.text1, title);
            }
        };
        rvAd.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAd.setAdapter(adapter);
        cpuManager = new NativeCpuManager(requireContext(), new NativeCpuManager.Listener() {
            @Override
            public void onLoaded(List<String> titles) {
                // setList replaces the whole list, so each successful load shows only the newest
                // titles instead of appending them.
                adapter.setList(titles);
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onError(String message) {
                // On an error the previous titles stay on screen; only the spinner ends, marked as
                // failed.
                refreshLayout.finishRefresh(false);
            }
        });
        // A pull sends the same request with the same argument as the first load in initValue.
        refreshLayout.setOnRefreshListener(layout -> cpuManager.loadAd(1));
    }

    @Override
    protected void initValue() {
        cpuManager.loadAd(1);
    }
}
