/*
 * Holds thirteen independent string values, one per named feature such as alarm, box, speed or
 * wallpaper. Each is reached through a plain getter and setter with no checks or defaults. Being
 * Serializable with only String fields, a whole instance can be written and read back in one
 * piece.
 */
package com.selsaria.tool.bean;

import java.io.Serializable;

public class AppAdress implements Serializable {

    /**
     * Every field starts as null, and its getter returns null until the matching setter runs;
     * nothing here ties one field to another.
     */
    private String alarm;
    private String baby;
    private String birthday;
    private String box;
    private String contact;
    private String network;
    private String safe;
    private String speed;
    private String record;
    private String syn;
    private String lockscreen;
    private String read;
    private String wallpaper;

    /**
     * Accessors for wallpaper, lockscreen and read come first, out of the fields' declaration
     * order; member order has no effect on behaviour.
     */
    public String getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    public String getLockscreen() {
        return lockscreen;
    }

    public void setLockscreen(String lockscreen) {
        this.lockscreen = lockscreen;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public String getBaby() {
        return baby;
    }

    public void setBaby(String baby) {
        this.baby = baby;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getSafe() {
        return safe;
    }

    public void setSafe(String safe) {
        this.safe = safe;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * syn and record follow the same pattern: the setter stores the value exactly as given, null
     * included.
     */
    public String getSyn() {
        return syn;
    }

    public void setSyn(String syn) {
        this.syn = syn;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
