/*
 * Groups an int today with three lists: sign entries, daily tasks as TaskDaily and grow-up tasks.
 */
package com.hy.multiapp.master.common.api.bean;

import java.util.ArrayList;
import java.util.List;

public class TaskIndexInfo {
    private int today;
    /**
     * Lists start empty rather than null, so a new instance can be iterated at once; setters store
     * whatever list is passed, null included, and getters return the stored list itself.
     */
    private List<TaskSignIn> sign = new ArrayList<>();
    private List<TaskDaily> daily_task = new ArrayList<>();
    private List<TaskGrowUp> grow_up_task = new ArrayList<>();


    public List<TaskDaily> getDaily_task() {
        return daily_task;
    }

    public List<TaskGrowUp> getGrow_up_task() {
        return grow_up_task;
    }

    public List<TaskSignIn> getSign() {
        return sign;
    }

    public int getToday() {
        return today;
    }

    public void setDaily_task(List<TaskDaily> daily_task) {
        this.daily_task = daily_task;
    }

    public void setGrow_up_task(List<TaskGrowUp> grow_up_task) {
        this.grow_up_task = grow_up_task;
    }

    public void setSign(List<TaskSignIn> sign) {
        this.sign = sign;
    }

    public void setToday(int today) {
        this.today = today;
    }
}
