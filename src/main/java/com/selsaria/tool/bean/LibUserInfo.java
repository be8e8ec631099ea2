/*
 * Holds one user's values, such as avatar, channel, nickname, token, vip and coin, as a
 * Serializable bean with plain accessors. Every field is a primitive or a String, so the whole
 * object serializes without extra code. toString prints all eleven fields in declaration order.
 */
package com.selsaria.tool.bean;

import java.io.Serializable;

public class LibUserInfo implements Serializable {

    private String avatar;
    private String channel;
    /**
     * createTime and lastLoginTime are long, unlike the int fields, so values past the int range
     * fit; this class does not fix their unit.
     */
    private long createTime;
    private int id;
    /**
     * isNew, sex, vip and coin are plain ints that default to 0 when unset; no check limits their
     * range.
     */
    private int isNew;
    private long lastLoginTime;
    private String nickName;
    private int sex;
    /**
     * token is a plain String with no validation; its setter stores whatever it is given, null
     * included.
     */
    private String token;
    private int vip;
    private int coin;


    public String getAvatar() {
        return avatar;
    }

    public String getChannel() {
        return channel;
    }

    public int getCoin() {
        return coin;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getIsNew() {
        return isNew;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public int getVip() {
        return vip;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        return "LibUserInfo{" +
                "avatar='" + avatar + '\'' +
                ", channel='" + channel + '\'' +
                ", createTime=" + createTime +
                ", id=" + id +
                ", isNew=" + isNew +
                ", lastLoginTime=" + lastLoginTime +
                ", nickName='" + nickName + '\'' +
                ", sex=" + sex +
                ", token='" + token + '\'' +
                ", vip=" + vip +
                ", coin=" + coin +
                '}';
    }
}
