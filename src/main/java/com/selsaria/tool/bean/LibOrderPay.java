/*
 * Carries an order's number and a context string, both stored as given with no checks.
 */
package com.selsaria.tool.bean;

public class LibOrderPay {

    /**
     * 订单号
     */
    private String no;

    private String context;

    public String getContext() {
        return context;
    }

    public String getNo() {
        return no;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
