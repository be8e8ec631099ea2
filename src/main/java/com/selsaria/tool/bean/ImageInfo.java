/*
 * Gson-filled holder for one string field, read by the upload code.
 */
package com.selsaria.tool.bean;

/**
 * One uploaded image: the address the backend serves it at.
 */
public class ImageInfo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
