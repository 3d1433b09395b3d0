package com.hy.multiapp.master.m_va.delegate;

import com.lody.virtual.client.hook.delegate.TaskDescriptionDelegate;

/**
 * Given to the engine in guest processes for the recents entries of guest tasks.
 */
public class AppTaskDescriptionDelegate implements TaskDescriptionDelegate {
}
