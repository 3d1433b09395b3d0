/*
 * Shows one Baidu SDK content view that fills the layout's container, built from the URL that
 * BaiduCpuUtil derives from the context. BaseFragment supplies the layout through
 * onSetContentViewResId, and initView needs rvCpuViewContainer to be set before it runs because it
 * adds the view to it directly.
 */
package com.hy.multiapp.master.m_contentalliance.baidu;

import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.CpuAdView;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.fragment.BaseFragment;

/**
 * The Baidu content page for this device (BaiduCpuUtil's URL) in the SDK's content view.
 */
public class BaiduCpuAdFragment extends BaseFragment {
    RelativeLayout rvCpuViewContainer;

    @Override
    protected int onSetContentViewResId() {
        return R.layout.baidu_fragment_cpu_ad;
    }

    @Override
    protected void initView() {
        CpuAdView cpuAdView = new CpuAdView(requireContext(), BaiduCpuUtil.buildCpuUrl(requireContext()));
        // MATCH_PARENT in both directions lets the content view take the whole container rather
        // than only its own measured size.
        rvCpuViewContainer.addView(cpuAdView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }
}
