/*
 * Holds one entry of TaskIndexInfo's daily_task list: coins, status, times, a name and two type
 * fields, each with a plain getter and setter.
 */
package com.hy.multiapp.master.common.api.bean;

public class TaskDaily {
    private int coins;
    private int id;
    /**
     * issue_type is held as a String while task_type is an int; no conversion between them happens
     * here.
     */
    private String issue_type;
    /**
     * The only camelCase field; if the object is filled by field name, as Gson does for other
     * types in this code, renaming any field changes the key it reads.
     */
    private int progressFromClient;
    private int status;
    private String task_name;
    private int task_type;
    private int times;

    public int getCoins() {
        return coins;
    }

    public int getId() {
        return id;
    }

    public String getIssue_type() {
        return issue_type;
    }

    public int getProgressFromClient() {
        return progressFromClient;
    }

    public int getStatus() {
        return status;
    }

    public String getTask_name() {
        return task_name;
    }

    public int getTask_type() {
        return task_type;
    }

    public int getTimes() {
        return times;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIssue_type(String issue_type) {
        this.issue_type = issue_type;
    }

    public void setProgressFromClient(int progressFromClient) {
        this.progressFromClient = progressFromClient;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
