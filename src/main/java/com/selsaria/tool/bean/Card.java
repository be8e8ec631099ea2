/*
 * Describes one card with four strings (title, subtitle, package name and digest) and three int
 * values (icon, background and cover), all with plain accessors.
 */
package com.selsaria.tool.bean;

import java.io.Serializable;

public class Card implements Serializable {
    private String title;
    private String subTitle;
    /**
     * The three int fields default to 0 until set, and no check ties them to any range.
     */
    private int icon;
    private int backgroundRes;
    private int cover;
    /**
     * pkgName and digest are stored as given, so they may be null.
     */
    private String pkgName;
    private String digest;

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getCover() {
        return cover;
    }

    public String getDigest() {
        return digest;
    }

    public int getIcon() {
        return icon;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
