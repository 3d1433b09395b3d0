/*
 * Mutable data holder for one settings row: id, priority, icon, texts and several independent
 * flags, all passed to one constructor and read or replaced through plain getters and setters.
 */
package com.hy.multiapp.master.m_setting.recyclerview;

public class SettingItem {

    private int id;
    /**
     * Priority is stored as given; nothing in this class sorts or compares items by it.
     */
    private int priority;
    private int iconRes;
    private String title;
    private String hint;


    private String summary;

    /**
     * checked and switchOn are separate flags with their own getters and setters, and neither one
     * updates the other.
     */
    private boolean checked;
    private boolean visible;

    private boolean switchOn;
    // 视图是否默认可用
    private boolean enabled;

    /**
     * Parameter order differs from field order: checked comes second, icon_resource_id ninth and
     * switchOn last. Positional calls must be matched carefully, because swapped booleans or ints
     * still compile.
     */
    public SettingItem(int id, boolean checked, int priority, String title, String summary, String hint, boolean enabled, boolean visible, int icon_resource_id, boolean switchOn) {
        this.id = id;
        this.checked = checked;
        this.priority = priority;
        this.title = title;
        this.summary = summary;
        this.hint = hint;
        this.enabled = enabled;
        this.visible = visible;
        this.iconRes = icon_resource_id;
        this.switchOn = switchOn;
    }

    public String getSummary() {
        return summary;
    }

    public int getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getHint() {
        return hint;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isChecked() {
        return checked;
    }


    public boolean isSwitchOn() {
        return switchOn;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
