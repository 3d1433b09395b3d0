package com.hy.multiapp.master.common.api.bean;

/**
 * 成长任务 (an entry of TaskIndexInfo.grow_up_task).
 */
public class TaskGrowUp {
}
