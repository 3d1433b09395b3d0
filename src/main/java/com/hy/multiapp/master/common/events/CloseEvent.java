/*
 * Carries no data; a receiver can tell it apart only by its type.
 */
package com.hy.multiapp.master.common.events;

public class CloseEvent {
}
