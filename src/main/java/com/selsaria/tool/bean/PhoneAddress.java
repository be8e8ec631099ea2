/*
 * Holds the sp, province and city strings of a phone number lookup result, as carried inside
 * PhoneAddressVo.
 */
package com.selsaria.tool.bean;

import com.selsaria.tool.util.StringUtil;

import java.io.Serializable;

/**
 * 手机归属地的基本信息Bean
 *
 */

public class PhoneAddress implements Serializable {

    private String sp;
    private String province;
    private String city;

    /**
     * Sets all three fields to StringUtil.EMPTY so a new instance has values before any setter
     * runs; the setters can still store null.
     */
    public PhoneAddress() {
        sp = StringUtil.EMPTY;
        province = StringUtil.EMPTY;
        city = StringUtil.EMPTY;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getSp() {
        return sp;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Setters replace the value exactly as given, without trimming or checks.
     */
    public void setSp(String sp) {
        this.sp = sp;
    }

    @Override
    public String toString() {
        return "PhoneAddress{" +
                "sp='" + sp + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
