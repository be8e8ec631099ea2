/*
 * Holds one record with coin, creator uid, id, status, market, plf, images, and create and update
 * times, each with a plain getter and setter and no checks.
 */
package com.selsaria.tool.bean;

import java.io.Serializable;

/**
 * 好评
 *
 */

public class PraiseInfo implements Serializable {
    /**
     * coin, createUid, id and status are ints that default to 0 when unset; the class gives no
     * status value a meaning.
     */
    private int coin;

    /**
     * createTime and updateTime are kept as strings, so no parsing or ordering by time happens
     * here.
     */
    private String createTime;

    private int createUid;

    private int id;

    /**
     * images is a single String field, stored exactly as given.
     */
    private String images;

    private String market;

    private String plf;

    private int status;

    private String updateTime;

    public int getCoin()
    {
        return coin;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public int getCreateUid()
    {
        return createUid;
    }

    public int getId()
    {
        return id;
    }

    public String getImages()
    {
        return images;
    }

    public String getMarket()
    {
        return market;
    }

    public String getPlf()
    {
        return plf;
    }

    public int getStatus()
    {
        return status;
    }

    public String getUpdateTime()
    {
        return updateTime;
    }

    public void setCoin(int coin)
    {
        this.coin = coin;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public void setCreateUid(int createUid)
    {
        this.createUid = createUid;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setImages(String images)
    {
        this.images = images;
    }

    public void setMarket(String market)
    {
        this.market = market;
    }

    public void setPlf(String plf)
    {
        this.plf = plf;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }
}
