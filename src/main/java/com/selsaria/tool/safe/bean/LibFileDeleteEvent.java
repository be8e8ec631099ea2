/*
 * An empty event class whose type alone is the message.
 */
package com.selsaria.tool.safe.bean;

/**
 * 类描述：文件删除成功标识
 */

public class LibFileDeleteEvent {

    public LibFileDeleteEvent() {
    }
}
