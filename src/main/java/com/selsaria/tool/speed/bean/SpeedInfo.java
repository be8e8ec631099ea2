/*
 * Serializable record of one speed-test result, passed between screens as an Intent extra and read
 * field by field by LibSpeedResultActivity. It holds only plain getters and setters with no
 * checks, so every field defaults to 0 or null until it is set. The result screen treats a zero
 * max download, max upload or ping as "not measured" and skips that section. A null or empty
 * company shows as unknown, and a null or empty ip hides the IP line.
 */
package com.selsaria.tool.speed.bean;

import java.io.Serializable;

public class SpeedInfo implements Serializable {

    /**
     * Read by the result screen as 0 for no network, 1 for Wi-Fi, and any other value as a mobile
     * type passed to NetworkUtils.getTypeName.
     */
    private int type;
    private double downloadAverSpeed;
    private double downloadMaxSpeed;
    private double uploadAverSpeed;
    private double uploadMaxSpeed;
    private double pingAverSpeed;
    /**
     * For Wi-Fi this is shown alone as the network name; for mobile types it is prefixed to the
     * type name when it is not empty.
     */
    private String name;
    private String ip;
    private String company;
    private String model;
    /**
     * Formatted only through TimeUtil for the report's date and time line.
     */
    private long time;

    public String getCompany() {
        return company;
    }

    public double getDownloadAverSpeed() {
        return downloadAverSpeed;
    }

    public double getDownloadMaxSpeed() {
        return downloadMaxSpeed;
    }

    public String getIp() {
        return ip;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public double getPingAverSpeed() {
        return pingAverSpeed;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public double getUploadAverSpeed() {
        return uploadAverSpeed;
    }

    public double getUploadMaxSpeed() {
        return uploadMaxSpeed;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDownloadAverSpeed(double downloadAverSpeed) {
        this.downloadAverSpeed = downloadAverSpeed;
    }

    public void setDownloadMaxSpeed(double downloadMaxSpeed) {
        this.downloadMaxSpeed = downloadMaxSpeed;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPingAverSpeed(double pingAverSpeed) {
        this.pingAverSpeed = pingAverSpeed;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploadAverSpeed(double uploadAverSpeed) {
        this.uploadAverSpeed = uploadAverSpeed;
    }

    public void setUploadMaxSpeed(double uploadMaxSpeed) {
        this.uploadMaxSpeed = uploadMaxSpeed;
    }

    @Override
    public String toString() {
        return "SpeedInfo{" +
                "type=" + type +
                ", downloadAverSpeed=" + downloadAverSpeed +
                ", downloadMaxSpeed=" + downloadMaxSpeed +
                ", uploadAverSpeed=" + uploadAverSpeed +
                ", uploadMaxSpeed=" + uploadMaxSpeed +
                ", pingAverSpeed=" + pingAverSpeed +
                ", name='" + name + '\'' +
                ", ip='" + ip + '\'' +
                ", company='" + company + '\'' +
                ", model='" + model + '\'' +
                ", time=" + time +
                '}';
    }
}
