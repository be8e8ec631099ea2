/*
 * Describes one payment order: body and subject text, amount, order number, pay order, pay type,
 * status, user id, context and two times kept as strings. Each field has a plain getter and setter
 * with no checks. toString prints all eleven fields in declaration order.
 */
package com.selsaria.tool.bean;

public class LibZhifuOrder {

    /**
     * 支付内容
     */
    private String body;

    private String context;

    /**
     * createTime and finshTime are held as text, so this class neither parses nor checks their
     * format.
     */
    private String createTime;

    private String finshTime;

    /**
     * 支付金额
     */
    private double money;

    /**
     * 订单号
     */
    private String no;

    private String payOrder;

    /**
     * payType and status are ints that default to 0; no constants here give their values a
     * meaning.
     */
    private int payType;

    private int status;

    /**
     * 支付主题
     */
    private String subject;

    /**
     * uid is a String here, while LibUserInfo keeps its id as an int, so matching the two needs a
     * conversion.
     */
    private String uid;

    public String getBody() {
        return body;
    }

    public String getContext() {
        return context;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFinshTime() {
        return finshTime;
    }

    /**
     * Returns money as a double that defaults to 0.0 when unset; the class applies no rounding or
     * currency scale.
     */
    public double getMoney() {
        return money;
    }

    public String getNo() {
        return no;
    }

    public String getPayOrder() {
        return payOrder;
    }

    public int getPayType() {
        return payType;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getUid() {
        return uid;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFinshTime(String finshTime) {
        this.finshTime = finshTime;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setPayOrder(String payOrder) {
        this.payOrder = payOrder;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "ZhifuOrder{" +
                "body='" + body + '\'' +
                ", context='" + context + '\'' +
                ", createTime='" + createTime + '\'' +
                ", finshTime='" + finshTime + '\'' +
                ", money=" + money +
                ", no='" + no + '\'' +
                ", payOrder='" + payOrder + '\'' +
                ", payType=" + payType +
                ", status=" + status +
                ", subject='" + subject + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

}
