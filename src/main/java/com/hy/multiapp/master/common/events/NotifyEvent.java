/*
 * Has no fields, so receivers react to its class alone.
 */
package com.hy.multiapp.master.common.events;

public class NotifyEvent {
}
