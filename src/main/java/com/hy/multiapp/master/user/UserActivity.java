/*
 * Shows the signed-in user's account details as a list and lets the user bind a mobile number or
 * WeChat from it. refresh reads the stored UserInfo and rebuilds the rows, keeping references to
 * the mobile and WeChat rows so the click listener can recognise them by identity. A tapped mobile
 * row opens the login page with refresh as its callback. A tapped WeChat row starts a bind through
 * WeixinLoginHelper under a loading popup, and the helper is unregistered in onDestroy.
 */
package com.hy.multiapp.master.user;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.common.manager.DialogManager;
import com.hy.multiapp.master.common.widget.LoadingPopupViewCustom;
import com.hy.multiapp.master.m_login.LoginManager;
import com.hy.multiapp.master.m_login.WeixinLoginHelper;
import com.hy.multiapp.master.user.adapter.ArrowItemProvider;
import com.hy.multiapp.master.user.adapter.NormalItemProvider;
import com.hy.multiapp.master.user.model.ArrowItem;
import com.hy.multiapp.master.user.model.NormalItem;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 我的账号: the stored user's rows. An unbound mobile row opens login / mobile binding, an unbound
 * WeChat row binds WeChat.
 */
public class UserActivity extends AppCompatActivity {
    private BaseProviderMultiAdapter<MultiItemEntity> adapter;
    /**
     * These are replaced on every refresh. The click listener compares rows to them by reference,
     * so they must be the very objects placed in the adapter.
     */
    private ArrowItem mobileItem;
    private ArrowItem wechatItem;
    private WeixinLoginHelper presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity);
        presenter = new WeixinLoginHelper(this);

        adapter = new BaseProviderMultiAdapter<MultiItemEntity>() {
            @Override
            protected int getItemType(@NotNull List<? extends MultiItemEntity> data, int position) {
                return data.get(position).getItemType();
            }
        };
        adapter.addItemProvider(new NormalItemProvider());
        adapter.addItemProvider(new ArrowItemProvider());
        adapter.setOnItemClickListener((a, view, position) -> {
            Object item = adapter.getData().get(position);
            // A row only reacts when isShowArrow is true; otherwise the tap does nothing.
            if (item == mobileItem && mobileItem.isShowArrow()) {
                LoginManager.startLoginPage(this, this::refresh);
            } else if (item == wechatItem && wechatItem.isShowArrow()) {
                // Checked before the loading popup appears, so when WeChat is missing the user
                // sees only a toast.
                if (!presenter.isWxInstalled()) {
                    ToastUtils.showShort(R.string.wx_not_installed);
                    return;
                }
                LoadingPopupViewCustom loading = DialogManager.showLoading(this);
                // The popup shown here is passed to BindCallback together with the helper.
                presenter.startBind(new BindCallback(this, loading, presenter));
            }
        });
        RecyclerView list = findViewById(R.id.user_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // This is the first fill of the rows; refresh runs again as the callback after login from
        // the mobile row.
        refresh();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the helper created in onCreate before the activity is torn down.
        presenter.unregister();
        super.onDestroy();
    }

    /**
     * Rebuilds the rows from the stored user.
     */
    public void refresh() {
        // With no stored user, an empty UserInfo is used so the rows are still built from default
        // values instead of failing on null.
        UserInfo user = AppPrefs.getUserInfo();
        if (user == null) {
            user = new UserInfo();
        }
        String vip = user.getVip_expire_time();
        String mobile = user.getMobile();
        // An empty mobile gives the unbound text and true as the third argument; a stored number
        // is shown as it is, with false.
        mobileItem = new ArrowItem(getString(R.string.user_mobile),
                TextUtils.isEmpty(mobile) ? getString(R.string.user_unbound) : mobile, TextUtils.isEmpty(mobile));
        // Same pattern for WeChat: when not bound it gets the unbound text and true, and when
        // bound it gets the bound text and false.
        wechatItem = new ArrowItem(getString(R.string.user_wechat),
                getString(user.isIs_bind_wx() ? R.string.user_bound : R.string.user_unbound), !user.isIs_bind_wx());
        List<MultiItemEntity> rows = new ArrayList<>();
        rows.add(new NormalItem(getString(R.string.user_nickname), user.getNickname()));
        rows.add(new NormalItem(getString(R.string.user_account), user.getAccount()));
        rows.add(new NormalItem(getString(R.string.user_vip_expire), TextUtils.isEmpty(vip) ? getString(R.string.user_vip_none) : vip));
        rows.add(mobileItem);
        rows.add(wechatItem);
        // Row order is nickname, account, VIP expiry, mobile, WeChat, and setList replaces any
        // earlier rows.
        adapter.setList(rows);
    }
}
