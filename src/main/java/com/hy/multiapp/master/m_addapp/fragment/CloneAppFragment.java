/*
 * Builds a list of installed apps grouped by initial letter, with recommended apps as one more
 * section. getAppData reads the installed packages, filters them through appRepository and groups
 * them in buildData, and done passes the result to onAppDataLoaded. buildData also starts a
 * recommendation fetch whose callback adds to the same section map, then rebuilds and posts the
 * list again. So onAppDataLoaded can run twice, the first time without recommendations. Section
 * order always follows SideBarView.LETTERS.
 */
package com.hy.multiapp.master.m_addapp.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.hy.multiapp.master.common.utils.PinyinUtils;
import com.hy.multiapp.master.common.widget.SideBarView;
import com.hy.multiapp.master.m_addapp.RecommendAppManager;
import com.hy.multiapp.master.m_addapp.bean.KeyValuePair;
import com.hy.multiapp.master.m_addapp.bean.RecommendAppData;
import com.hy.multiapp.master.m_addapp.bean.RecommendAppItem;
import com.hy.multiapp.master.m_addapp.section.SectionItem;

import io.busniess.va.home.models.InstalledApp;
import io.busniess.va.ui.UiKit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class CloneAppFragment extends BaseAddAppFragment {


    @Override
    protected boolean isShowBatchAdd() {
        return false;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected void getAppData() {
        UiKit.defer().when(() -> {
            //获取已安装的应用程序信息
            PackageManager pm = requireContext().getPackageManager();
            List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
            List<InstalledApp> filteredApps = appRepository.convertToAppList(getContext(), apps, true, true);
            return buildData(filteredApps);
        }).done(this::onAppDataLoaded);
    }

    private List<SectionItem> buildData(List<InstalledApp> filteredApps) {
        //按应用名称拼音首字母分组，无法归类的放入"#"
        ConcurrentHashMap<String, List<Object>> sections = new ConcurrentHashMap<>();
        // Every LETTERS key starts with an empty list, so the lookups of "#" and of the
        // recommendation key only work if LETTERS holds them; otherwise requireNonNull throws. The
        // map is shared with the callback below, which can change it after this method returns.
        for (String key : SideBarView.LETTERS) {
            sections.put(key, new ArrayList<>());
        }
        for (InstalledApp data : filteredApps) {
            try {
                // The name becomes uppercase pinyin with no separators, and its first letter picks
                // the section, e.g. ZHIFU goes under "Z". An empty result, a first letter that is
                // not a key, or any exception falls through to "#"; only a match reaches continue,
                // which skips that fallback.
                String pinyin = PinyinUtils.toPinyin(data.name.toString(), "", PinyinUtils.CaseMode.UPPERCASE);
                if (!TextUtils.isEmpty(pinyin)) {
                    String sectionKey = pinyin.substring(0, 1);
                    if (sections.containsKey(sectionKey)) {
                        Objects.requireNonNull(sections.get(sectionKey)).add(data);
                        continue;
                    }
                }
            } catch (Throwable e) {
            }
            Objects.requireNonNull(sections.get("#")).add(data);
        }

        // 添加推荐应用数据
        RecommendAppManager.fetchRecommendApps(
            RecommendAppManager.RecommendScene.ADD_APP,
            (recommendApps) -> {
                if (recommendApps != null) {
                    for (RecommendAppData app : recommendApps) {
                        Objects.requireNonNull(sections.get("\u22c6")).add(app);
                    }
                }
                
                // 加入推荐应用后重新构建数据并回调
                List<SectionItem> sectionItems = buildData(sections);
                // The rebuilt list is posted to the view's thread, so onAppDataLoaded also runs
                // there for this second delivery; a page already closed gets nothing.
                View view = getView();
                if (view != null) {
                    view.post(() -> onAppDataLoaded(sectionItems));
                }
            }
        );
        
        // This list is returned right away, so it may lack recommendations; the callback's rebuilt
        // list follows once they arrive.
        return buildData(sections);
    }

    /**
     * For each non-empty section in LETTERS order, adds a header row with null apps and then one
     * row holding all of that section's apps. E.g. "A" with two apps, "B" empty and "#" with one
     * give: header A, a row of two, header #, a row of one.
     */
    private List<SectionItem> buildData(Map<String, List<Object>> sections) {
        List<SectionItem> list = new ArrayList<>();
        for (String key : SideBarView.LETTERS) {
            if (sections.containsKey(key) && Objects.requireNonNull(sections.get(key)).size() > 0) {
                // 处理显示标题
                String displayTitle = key.equals("\u22c6") ? "\u63a8\u8350\u5e94\u7528" : key;
                
                KeyValuePair keyValuePair = new KeyValuePair(displayTitle, key);
                list.add(new SectionItem(true, keyValuePair, null));
                List<RecommendAppItem> apps = new ArrayList<>();
                for (Object o : Objects.requireNonNull(sections.get(key))) {
                    // Installed apps take an empty string and 0 for the last two fields,
                    // recommendation data uses its own constructor, and any other object is
                    // dropped.
                    if (o instanceof InstalledApp) {
                        InstalledApp installedApp = (InstalledApp) o;
                        apps.add(new RecommendAppItem(installedApp.icon, installedApp.name, installedApp.packageName, installedApp.path, installedApp.cloneMode, "", 0));
                    } else if (o instanceof RecommendAppData) {
                        apps.add(new RecommendAppItem((RecommendAppData) o));
                    }
                }
                list.add(new SectionItem(false, keyValuePair, apps));
            }
        }
        return list;
    }

}
