/*
 * Event with no fields; BaseFragment's main-thread handler for it does nothing unless a subclass
 * overrides it.
 */
package com.velvafen.safe.bean.eventbus;

public class OpenFingerEvent {
}
