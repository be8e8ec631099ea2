/*
 * Holds one speed-test server as read from the server list, with every field kept as text plus a
 * distance used for ordering.
 */
package com.selsaria.tool.speed.bean;

import java.io.Serializable;

/**
 * One speed-test server of the (decoded) server list. Field names follow the list's JSON:
 * host ("name:8080"), address (the upload URL, its folder also holds the download files),
 * lat/lon as text. The distance is filled in locally (metres) before sorting.
 */
public class HostInfo implements Serializable {
    private String id;
    private String name;
    private String sponsor;
    private String country;
    private String host;
    private String address;
    private String lat;
    private String lon;
    /**
     * Transient, so a deserialized copy comes back with 0; it must be set again before sorting by
     * distance.
     */
    private transient float distance;

    public HostInfo() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getCountry() {
        return country;
    }

    public String getHost() {
        return host;
    }

    /**
     * Only host, address and distance have setters here; the other fields keep whatever
     * deserialization put in them.
     */
    public void setHost(String host) {
        this.host = host;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
