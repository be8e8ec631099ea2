/*
 * Generic reply shape with read-only getters. Gson sets the private fields by reflection, which is
 * why there are no setters.
 */
package com.selsaria.tool.bean.vo;

/**
 * Reply envelope of the own backend: a success flag, a code, a message and the data. The typed
 * subclasses fix the data class, so Gson fills data with that bean.
 */
public class LibBaseVo<T> {
    private boolean success;
    private int code;
    private String msg;
    /**
     * Stays null when the reply has no data field.
     */
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
