/*
 * Holds four int values, id, task_id, progress and reward, each with a plain getter and setter.
 */
package com.hy.multiapp.master.common.api.bean;

public class TaskCompleteInfo {
    /**
     * Both id and task_id are kept; nothing here links one to the other.
     */
    private int id;
    private int progress;
    private int reward;
    private int task_id;

    public int getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public int getReward() {
        return reward;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }
}
