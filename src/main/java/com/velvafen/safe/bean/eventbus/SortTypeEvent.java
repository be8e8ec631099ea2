/*
 * Event with no fields; BaseActivity gives it an empty main-thread handler for subclasses to
 * override.
 */
package com.velvafen.safe.bean.eventbus;

public class SortTypeEvent {
}
