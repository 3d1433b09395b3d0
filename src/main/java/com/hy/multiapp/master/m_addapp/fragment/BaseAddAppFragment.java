/*
 * Subclasses deliver the list by calling onAppDataLoaded from getAppData, which initValue calls,
 * and decide through isShowBatchAdd whether a tap selects an app or installs it. allSections holds
 * the full list. showSections filters it by the search text into the adapter and runs again on
 * every text change. Every route that starts AppInstallingActivity also finishes the host
 * activity. Recommended apps go through RecommendAppManager and never join the batch selection.
 */
package com.hy.multiapp.master.m_addapp.fragment;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.constants.AppConstants;
import com.hy.multiapp.master.common.fragment.BaseFragment;
import com.hy.multiapp.master.common.widget.SideBarView;
import com.hy.multiapp.master.m_addapp.AppInstallingActivity;
import com.hy.multiapp.master.m_addapp.RecommendAppManager;
import com.hy.multiapp.master.m_addapp.bean.RecommendAppItem;
import com.hy.multiapp.master.m_addapp.section.AppSectionAdapter;
import com.hy.multiapp.master.m_addapp.section.SectionItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import io.busniess.va.home.models.AppInfoLite;
import io.busniess.va.home.repo.AppRepository;

/**
 * A page of apps to add, in letter sections, with the side bar and the search box. A tap adds one
 * app; with batch add shown, a tap selects and the button adds all selected ones.
 */
public abstract class BaseAddAppFragment extends BaseFragment {
    SmartRefreshLayout refreshLayout;
    RecyclerView rvApp;
    SideBarView sideBarView;
    CardView cardSearchArea;
    EditText edtSearch;
    ImageView ivSearch;
    ImageView ivDeleteSearch;
    Button btnBatchAdd;

    protected AppRepository appRepository = new AppRepository();
    /**
     * The adapter reports every tile tap, from every section's grid, to onAppClick.
     */
    private final AppSectionAdapter adapter = new AppSectionAdapter(this::onAppClick);
    /**
     * Packages picked in batch mode. The adapter holds the same set and reads it to draw ticks.
     */
    private final Set<String> selectedPackages = new HashSet<>();
    /**
     * The unfiltered sections from the last delivery; it starts empty so filtering works before
     * any data arrives.
     */
    private List<SectionItem> allSections = new ArrayList<>();

    protected abstract boolean isShowBatchAdd();

    protected abstract void getAppData();

    @Override
    protected int onSetContentViewResId() {
        return R.layout.fragment_add_app;
    }

    @Override
    protected void initView() {
        refreshLayout.setEnableRefresh(false);
        rvApp.setLayoutManager(new LinearLayoutManager(getContext()));
        rvApp.setAdapter(adapter);
        // A null set in single mode makes the adapter draw no selection ticks.
        adapter.setSelectedPackages(isShowBatchAdd() ? selectedPackages : null);
        btnBatchAdd.setVisibility(isShowBatchAdd() ? View.VISIBLE : View.GONE);
        btnBatchAdd.setOnClickListener(v -> addSelectedApps());
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters again on every change, including the clear made by the delete icon.
                showSections();
            }
        });
        ivDeleteSearch.setOnClickListener(v -> edtSearch.setText(""));
        sideBarView.setOnLetterChangedListener(letter -> {
            // Searches the list being shown, not allSections, so the index matches an adapter
            // position. A letter with no header in the filtered list does nothing.
            List<SectionItem> shown = adapter.getData();
            for (int i = 0; i < shown.size(); i++) {
                if (shown.get(i).isHeader() && letter.equals(shown.get(i).getSection().getValue())) {
                    ((LinearLayoutManager) rvApp.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        });
    }

    @Override
    protected void initValue() {
        getAppData();
    }

    protected int getUserId() {
        // The argument set by AddAppActivity.setupPage; 0 when absent.
        return requireArguments().getInt(AppConstants.ExtraNames.VIRTUAL_USER_ID_KEY, 0);
    }

    /** Runs on the main thread, once per delivery; the last list delivered is shown. */
    protected void onAppDataLoaded(List<SectionItem> sections) {
        // The list is stored even when there is no view. Only a live view, whose search box
        // showSections reads, is refreshed now.
        allSections = sections;
        if (getView() != null) {
            showSections();
        }
    }

    /** The sections whose apps' names hold the search text (any case). */
    private void showSections() {
        // Trimming and lower-casing with Locale.ROOT makes the match independent of case and
        // device language: " Notes " becomes "notes".
        String query = edtSearch.getText().toString().trim().toLowerCase(Locale.ROOT);
        ivDeleteSearch.setVisibility(query.isEmpty() ? View.GONE : View.VISIBLE);
        if (query.isEmpty()) {
            // An empty query shows everything; the copy means the adapter never holds allSections
            // itself.
            adapter.setList(new ArrayList<>(allSections));
            return;
        }
        List<SectionItem> shown = new ArrayList<>();
        for (SectionItem item : allSections) {
            // Headers are skipped here and rebuilt below only for sections that still have
            // matches, so no empty header is left.
            if (item.isHeader()) {
                continue;
            }
            List<RecommendAppItem> apps = new ArrayList<>();
            for (RecommendAppItem app : item.getApps()) {
                // Recommended apps match on their server name and other apps on their label.
                // String.valueOf turns a null name into text instead of throwing.
                String name = String.valueOf(app.recommendData != null ? app.recommendData.app_name : app.name);
                if (name.toLowerCase(Locale.ROOT).contains(query)) {
                    apps.add(app);
                }
            }
            if (!apps.isEmpty()) {
                shown.add(new SectionItem(true, item.getSection(), null));
                // Each section that still has matches becomes a header plus one content item
                // holding only those matches. For example, if one of three apps in M matches, M
                // gets a one-app grid.
                shown.add(new SectionItem(false, item.getSection(), apps));
            }
        }
        adapter.setList(shown);
    }

    private void onAppClick(RecommendAppItem app) {
        Activity activity = requireActivity();
        int userId = getUserId();
        // This route is taken in batch mode too, so a recommended app is always installed on its
        // own right away.
        if (app.recommendData != null) {
            // Downloaded first unless the device or the virtual space has it already.
            RecommendAppManager.resolveAppItem(activity, app.recommendData, userId, appItem -> {
                install(activity, userId, new AppInfoLite(appItem.packageName, appItem.path, appItem.label));
            });
        } else if (isShowBatchAdd()) {
            // remove returns false when the package is absent, so one tap adds it and the next tap
            // removes it.
            if (!selectedPackages.remove(app.packageName)) {
                selectedPackages.add(app.packageName);
            }
            // The whole list is refreshed because the ticks are drawn inside each section's nested
            // grid.
            adapter.notifyDataSetChanged();
        } else {
            install(activity, userId, new AppInfoLite(app.packageName, app.path, app.name));
        }
    }

    private void addSelectedApps() {
        ArrayList<AppInfoLite> apps = new ArrayList<>();
        // Walks allSections rather than the filtered list, so selections hidden by the current
        // search are still added. Recommended apps are skipped.
        for (SectionItem item : allSections) {
            if (item.isHeader()) {
                continue;
            }
            for (RecommendAppItem app : item.getApps()) {
                if (app.recommendData == null && selectedPackages.contains(app.packageName)) {
                    apps.add(new AppInfoLite(app.packageName, app.path, app.name));
                }
            }
        }
        // With nothing selected, a toast asks for a selection and the screen stays open.
        if (apps.isEmpty()) {
            ToastUtils.showShort(R.string.main_select_apps);
            return;
        }
        AppInstallingActivity.start(requireActivity(), getUserId(), apps);
        // The install screen takes over; it installs the apps and then finishes itself.
        requireActivity().finish();
    }

    /**
     * Wraps one app in a list for AppInstallingActivity and closes the host, the same way the
     * batch route does.
     */
    private void install(Activity activity, int userId, AppInfoLite app) {
        ArrayList<AppInfoLite> apps = new ArrayList<>();
        apps.add(app);
        AppInstallingActivity.start(activity, userId, apps);
        activity.finish();
    }
}
