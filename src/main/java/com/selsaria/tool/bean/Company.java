/*
 * Fixed set of device makers, each with a display name; OTHER stands for any maker not listed.
 */
package com.selsaria.tool.bean;

/**
 * Device makers the app tells apart, with the name shown for each.
 */
public enum Company {
    XIAOMI("小米"),
    OPPO("OPPO"),
    LENOVO("联想"),
    HTC("HTC"),
    MEIZU("魅族"),
    HUAWEI("华为"),
    SAMSUNG("三星"),
    VIVO("vivo"),
    OTHER("其他");

    private final String name;

    Company(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
