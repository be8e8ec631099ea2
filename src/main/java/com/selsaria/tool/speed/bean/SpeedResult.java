/*
 * Pairs a speed's display text with its unit text; both stay null until set.
 */
package com.selsaria.tool.speed.bean;

/**
 * A speed shown in the unit chosen by "speed_style": the number as text and its unit.
 */
public class SpeedResult {
    private String value;
    private String type;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
