/*
 * Lists the eight tool kinds used to tag ToolInfo entries.
 */
package com.selsaria.tool.bean;

public enum ToolType {
    BOX,
    ADDRESS,
    GAME,
    NOISE,
    ROUTER,
    SIM,
    SPEED,
    WIFI;
}
