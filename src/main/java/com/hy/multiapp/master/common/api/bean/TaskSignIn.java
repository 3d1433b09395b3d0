package com.hy.multiapp.master.common.api.bean;

/**
 * 签到任务 (an entry of TaskIndexInfo.sign).
 */
public class TaskSignIn {
}
