/*
 * Stores one device entry as a LitePal table row through LitePalSupport. An entry holds an ip, a
 * mac, a company, a custom label and two flags, my and known. ComparatorMac orders entries by
 * these two flags.
 */
package com.selsaria.tool.bean;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * Mac信息
 *
 */
public class MacInfo extends LitePalSupport implements Serializable {

    /**
     * LitePal makes ip a unique column with the default "unknown", so no two saved rows can share
     * an ip.
     */
    @Column(unique = true, defaultValue = "unknown")
    private String ip;

    private String mac;

    private String company;

    private String custom;

    private boolean my;

    //是否是已知设备，即信任设备
    private boolean known;

    /**
     * known starts equal to isMy, so the entry flagged my counts as known from creation while
     * others stay unknown until setKnown runs. company is left null.
     */
    public MacInfo(String ip, String mac, String custom, boolean isMy) {
        this.ip = ip;
        this.mac = mac;
        this.custom = custom;
        this.my = isMy;
        this.known = isMy;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public boolean isMy() {
        return my;
    }

    public void setMy(boolean my) {
        this.my = my;
    }

    public boolean isKnown() {
        return known;
    }

    public void setKnown(boolean known) {
        this.known = known;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "MacInfo{" +
                "ip='" + ip + '\'' +
                ", mac='" + mac + '\'' +
                ", company='" + company + '\'' +
                ", custom='" + custom + '\'' +
                ", my=" + my +
                ", known=" + known +
                '}';
    }
}
