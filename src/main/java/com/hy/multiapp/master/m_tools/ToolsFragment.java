/*
 * Builds the tools tab as a list of tool groups and opens whatever a tapped tool points to.
 * initView gives a multi-type adapter two groups: one with app-adding tools, whose routes are
 * activity class names, and one with help tools, which mixes a class name with two web addresses.
 * ToolGroupAdapter renders the groups and reports a tapped item back to onToolClick. That method
 * looks at the route's scheme and either opens WebViewActivity or starts the named class.
 */
package com.hy.multiapp.master.m_tools;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.hy.multiapp.master.AppConfig;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.activity.WebViewActivity;
import com.hy.multiapp.master.common.fragment.BaseFragment;
import com.hy.multiapp.master.common.widget.ToolBarView;
import com.hy.multiapp.master.m_addapp.AddAppActivity;
import com.hy.multiapp.master.m_addapp.BatchAddAppActivity;
import com.hy.multiapp.master.m_hide.ImportantFuncUsageActivity;
import com.hy.multiapp.master.m_tools.adapter.ToolGroupAdapter;
import com.hy.multiapp.master.m_tools.group.ToolGroup;
import com.hy.multiapp.master.m_tools.item.ToolItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tools tab: groups of tools; a tool's route is a web address (opened in the web page) or
 * the class name of the screen it opens.
 */
public class ToolsFragment extends BaseFragment {
    ToolBarView toolBarView;
    RecyclerView rvTools;

    @Override
    protected int onSetContentViewResId() {
        return R.layout.fragment_tools;
    }

    @Override
    protected void initView() {
        toolBarView.setBackVisible(false); // a tab of the main screen: nothing to go back to
        // The adapter starts with no data. Each row's view type is taken from the group's own item
        // type, so a provider must be registered for every type the groups report.
        BaseProviderMultiAdapter<ToolGroup> adapter = new BaseProviderMultiAdapter<ToolGroup>(null) {
            @Override
            protected int getItemType(@NonNull List<? extends ToolGroup> data, int position) {
                return data.get(position).getItemType();
            }
        };
        // Taps on items inside a group reach onToolClick through this method reference.
        adapter.addItemProvider(new ToolGroupAdapter(this::onToolClick));
        rvTools.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTools.setAdapter(adapter);
        List<ToolGroup> groups = new ArrayList<>();
        // These routes are fully qualified class names, so onToolClick sends them down its else
        // branch.
        groups.add(new ToolGroup(getString(R.string.main_tools_group_apps), Arrays.asList(
                new ToolItem(AddAppActivity.class.getName(), ToolItem.TYPE_1000, R.drawable.main_ic_add, getString(R.string.main_tool_add_app)),
                new ToolItem(BatchAddAppActivity.class.getName(), ToolItem.TYPE_1001, R.drawable.main_ic_batch_add, getString(R.string.main_tool_batch_add)))));
        groups.add(new ToolGroup(getString(R.string.main_tools_group_help), Arrays.asList(
                new ToolItem(ImportantFuncUsageActivity.class.getName(), ToolItem.TYPE_2000, R.drawable.main_ic_usage, getString(R.string.main_function_usage)),
                new ToolItem(AppConfig.USER_PRIVACY_URL, ToolItem.TYPE_2001, R.drawable.main_ic_document, getString(R.string.main_tool_user_agreement)),
                new ToolItem(AppConfig.PRIVACY_POLICY_URL, ToolItem.TYPE_2002, R.drawable.main_ic_document, getString(R.string.main_tool_privacy_policy)))));
        adapter.setList(groups);
    }

    private void onToolClick(ToolItem item) {
        String route = item.getRoute();
        if (route.startsWith("http://") || route.startsWith("https://")) {
            startActivity(new Intent(requireContext(), WebViewActivity.class)
                    .putExtra("url", route)
                    .putExtra("title", item.getLabel()));
        } else {
            // setClassName resolves the route inside this app's own package. A route naming a
            // class that is not a declared activity makes startActivity throw
            // ActivityNotFoundException.
            startActivity(new Intent().setClassName(requireContext(), route));
        }
    }
}
