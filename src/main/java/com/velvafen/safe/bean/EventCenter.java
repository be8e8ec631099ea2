/*
 * Generic event that carries an int code and optional data of type T. The one-argument constructor
 * leaves data null.
 */
package com.velvafen.safe.bean;

/**
 * 事件
 */
public class EventCenter<T> {
    private T data;//事件数据
    private int eventCode = -1;//事件类型

    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public int getEventCode() {
        return eventCode;
    }
}
