/*
 * Base fragment that inflates the layout id a subclass returns, sizes a status-bar placeholder,
 * binds ButterKnife, then calls initView and initValue. Subclasses opt into EventBus through
 * isRegisterEventBus; onDestroy unregisters. onResume records the first-resume time once and
 * notifies AppConfig on every resume.
 */
package com.hy.multiapp.master.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppConfig;
import com.hy.multiapp.master.common.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment {
    private boolean mIsFirstResume = true;//标识OnResume是否有执行过
    /**
     * Stays 0 until the first onResume, so 0 means the fragment has not yet resumed.
     */
    private long mFirstOnResumeTime = 0;//初次OnResume的时间戳

    protected long getFirstOnResumeTime() {
        return this.mFirstOnResumeTime;
    }

    protected boolean isFirstResume() {
        return this.mIsFirstResume;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EventBus throws if a registered class has no @Subscribe methods, so only override
        // isRegisterEventBus in subclasses that declare some.
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root;
        int resId = onSetContentViewResId();
        if (resId > 0) {
            root = inflater.inflate(resId, container, false);
        } else {
            // A plain Fragment's default onCreateView returns null; the catch below then swallows
            // the lookup failure and null is returned.
            root = super.onCreateView(inflater, container, savedInstanceState);
        }

        try {
            // 设置状态栏高度
            View view = root.findViewById(R.id.viewStatusBarHolder);
            FragmentActivity activity = getActivity();
            if (view != null && activity != null) {
                // Only layouts containing viewStatusBarHolder get this height set.
                view.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(getActivity());
            }
        } catch (Throwable ignored) {
        }

        return root;
    }

    /**
     * 设置当前视图
     *
     * @return 小于等于0则表示不指定此视图
     */
    protected int onSetContentViewResId() {
        return 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding runs first so views bound by ButterKnife are set before initView reads them.
        ButterKnife.bind(this, view);
        initView();
        initValue();
    }

    protected void initView() {
    }

    protected void initValue() {
    }

    @Override
    public void onDestroy() {
        // Runs whether or not onCreate registered this fragment.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mIsFirstResume) {
            // Taken before super.onResume, and only on the first resume; later resumes keep it.
            mFirstOnResumeTime = System.currentTimeMillis();
            mIsFirstResume = false;
        }

        super.onResume();

        AppConfig.onPageResumed();
    }

    /**
     * Override to return true to be registered with EventBus in onCreate.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }
}
