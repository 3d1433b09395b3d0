/*
 * Stand-in for the VirtualApp engine's TaskDescriptionDelegate (not served): the engine asks it
 * for the recents entry of a guest task. The engine stand-in runs no guest task.
 */
package com.lody.virtual.client.hook.delegate;

public interface TaskDescriptionDelegate {
}
