/*
 * Holds one auto-lock choice: a display title paired with a long value, both set in the
 * constructor and replaceable through setters.
 */
package com.hy.multiapp.master.m_setting.lock;

public class AutoLockTimeItem {

    long value;
    String title;

    public AutoLockTimeItem(String title, long value) {
        this.title = title;
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
