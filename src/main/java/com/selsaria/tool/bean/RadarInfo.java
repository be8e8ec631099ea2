/*
 * Holds one radar entry: a float distance, defaulting to 0, and a known flag, defaulting to false,
 * with plain accessors.
 */
package com.selsaria.tool.bean;

/**
 * 雷达
 *
 */

public class RadarInfo {
    private float distance;
    //是否是已知设备
    private boolean known;

    public float getDistance() {
        return distance;
    }

    public boolean isKnown() {
        return known;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setKnown(boolean known) {
        this.known = known;
    }
}
