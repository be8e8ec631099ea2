/*
 * Holds a location lookup answer with status, info, codes, province, city and a rectangle string.
 * isSuccess accepts only status 1. getLatitude and getLongitude average the rectangle's two
 * corners, parsing the string again on every call.
 */
package com.selsaria.tool.bean;

import com.selsaria.tool.util.StringUtil;

public class IpLocation {
    /**
     * 返回状态 1:成功
     */
    private int status;
    private String info;
    private String infocode;
    private String province;
    private String city;
    private String adcode;
    /**
     * 范围坐标，格式 "经度,纬度;经度,纬度"
     */
    private String rectangle;


    public String getAdcode() {
        return adcode;
    }

    public String getCity() {
        return city;
    }

    public String getInfo() {
        return info;
    }

    public String getInfocode() {
        return infocode;
    }

    /**
     * Takes the second number of each corner, so "116.0,39.0;117.0,40.0" gives (39.0 + 40.0) / 2 =
     * 39.5. Returns 0.0 when isNotEmpty rejects the rectangle. Text with fewer than two pairs or
     * numbers throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
     * NumberFormatException.
     */
    public double getLatitude() {
        if (StringUtil.isNotEmpty(rectangle)) {
            String[] split = rectangle.split(";");
            double one = Double.valueOf(split[0].split(",")[1]);
            double two = Double.valueOf(split[1].split(",")[1]);
            return (one + two) / 2;
        }
        return 0.0;
    }

    /**
     * Same parsing using the first number of each corner; the example above gives (116.0 + 117.0)
     * / 2 = 116.5.
     */
    public double getLongitude() {
        if (StringUtil.isNotEmpty(rectangle)) {
            String[] split = rectangle.split(";");
            double one = Double.valueOf(split[0].split(",")[0]);
            double two = Double.valueOf(split[1].split(",")[0]);
            return (one + two) / 2;
        }
        return 0.0;
    }

    public String getProvince() {
        return province;
    }

    public String getRectangle() {
        return rectangle;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status == 1;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setInfocode(String infocode) {
        this.infocode = infocode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRectangle(String rectangle) {
        this.rectangle = rectangle;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
