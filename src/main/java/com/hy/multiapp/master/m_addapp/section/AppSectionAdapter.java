/*
 * A header item shows its section key. A content item is one row holding a nested four-column grid
 * over that section's apps, so each section takes two adapter items. The nested adapter is rebuilt
 * on every bind, and its taps go to the listener given at construction. The selected set is read
 * only at bind time, so a change to it shows only after the list is notified.
 */
package com.hy.multiapp.master.m_addapp.section;


import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_addapp.bean.RecommendAppItem;

import java.util.Set;

/**
 * The add-app list: a header per letter section, then a four-column grid of that section's apps.
 */
public class AppSectionAdapter extends BaseSectionQuickAdapter<SectionItem, BaseViewHolder> {

    public interface OnAppClickListener {
        void onAppClick(RecommendAppItem app);
    }

    private final OnAppClickListener listener;
    private Set<String> selectedPackages;

    public AppSectionAdapter(OnAppClickListener listener) {
        // The header layout comes first, then the content layout; null starts the adapter with no
        // data until setList is called.
        super(R.layout.item_add_app_header, R.layout.item_add_app_section, null);
        this.listener = listener;
    }

    /** With a set, tiles show whether their package is in it; null shows no selection. */
    public void setSelectedPackages(Set<String> selectedPackages) {
        this.selectedPackages = selectedPackages;
    }

    @Override
    protected void convertHeader(@NonNull BaseViewHolder helper, @NonNull SectionItem item) {
        // Shows the key, while BaseAddAppFragment's side bar jumps by the section's value, so each
        // section needs both.
        helper.setText(R.id.main_tv_section_title, item.getSection().getKey());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SectionItem item) {
        RecyclerView rvSectionApps = helper.getView(R.id.main_rv_section_apps);
        // Each bind gives the recycled nested list a new layout manager and adapter, so no tiles
        // from a previously bound section carry over.
        rvSectionApps.setLayoutManager(new GridLayoutManager(getContext(), 4));
        BaseQuickAdapter<RecommendAppItem, BaseViewHolder> apps =
                new BaseQuickAdapter<RecommendAppItem, BaseViewHolder>(R.layout.item_add_app, item.getApps()) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder holder, RecommendAppItem app) {
                        // A recommended app has only its server data until it is downloaded.
                        if (app.recommendData != null) {
                            holder.setImageResource(R.id.main_iv_icon, R.drawable.main_ic_app);
                            holder.setText(R.id.main_tv_label, app.recommendData.app_name);
                        } else {
                            holder.setImageDrawable(R.id.main_iv_icon, app.icon);
                            holder.setText(R.id.main_tv_label, app.name);
                        }
                        // A tick appears only in batch mode (a non-null set) and only on device
                        // apps, since recommended apps are never put in the selection.
                        holder.setVisible(R.id.main_iv_selected, selectedPackages != null
                                && app.recommendData == null && selectedPackages.contains(app.packageName));
                    }
                };
        // The position counts within this section's list, so apps.getItem returns the tapped app
        // itself.
        apps.setOnItemClickListener((adapter, view, position) -> listener.onAppClick(apps.getItem(position)));
        rvSectionApps.setAdapter(apps);
    }
}
