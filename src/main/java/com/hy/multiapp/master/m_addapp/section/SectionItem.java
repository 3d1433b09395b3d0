/*
 * Row model for the sectioned app list. A header row holds its key-and-title pair and null apps,
 * and a content row holds the same pair with that section's whole app list. isHeader tells the
 * JSectionEntity adapter which kind of row it is.
 */
package com.hy.multiapp.master.m_addapp.section;

import com.chad.library.adapter.base.entity.JSectionEntity;
import com.hy.multiapp.master.m_addapp.bean.KeyValuePair;
import com.hy.multiapp.master.m_addapp.bean.RecommendAppItem;

import java.util.List;

public class SectionItem extends JSectionEntity {
    private boolean header;
    private KeyValuePair section;
    private List<RecommendAppItem> apps;

    public SectionItem(boolean isHeader, KeyValuePair section, List<RecommendAppItem> apps) {
        this.header = isHeader;
        this.section = section;
        this.apps = apps;
    }

    @Override
    public boolean isHeader() {
        return header;
    }

    public KeyValuePair getSection() {
        return section;
    }

    public List<RecommendAppItem> getApps() {
        return apps;
    }
}
