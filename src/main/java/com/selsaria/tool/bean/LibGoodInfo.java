/*
 * Pairs a list of LibGood entries with a single payTypes string; both start null and are stored as
 * given.
 */
package com.selsaria.tool.bean;

import java.util.List;

public class LibGoodInfo {

    private List<LibGood> goodsList;

    private String payTypes;

    public List<LibGood> getGoodsList() {
        return goodsList;
    }

    public String getPayTypes() {
        return payTypes;
    }

    public void setGoodsList(List<LibGood> goodsList) {
        this.goodsList = goodsList;
    }

    public void setPayTypes(String payTypes) {
        this.payTypes = payTypes;
    }
}
