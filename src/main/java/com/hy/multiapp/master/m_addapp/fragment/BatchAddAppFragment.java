package com.hy.multiapp.master.m_addapp.fragment;

/**
 * The app list of the batch-add screen: taps select, the batch button adds the selection.
 */
public class BatchAddAppFragment extends CloneAppFragment {

    @Override
    protected boolean isShowBatchAdd() {
        return true;
    }
}
