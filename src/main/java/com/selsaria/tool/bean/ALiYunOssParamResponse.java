/*
 * Wraps an upload answer: a final URL, an upload domain and the nested ALiYunOssParam that carries
 * the form fields.
 */
package com.selsaria.tool.bean;

import java.io.Serializable;

public class ALiYunOssParamResponse implements Serializable
{
    private String finalUrl;

    private String uploadDomain;

    /**
     * ALiYunOssParam is itself Serializable, which this class needs so that serializing it with
     * params set does not throw NotSerializableException.
     */
    private ALiYunOssParam params;

    public String getFinalUrl() {
        return finalUrl;
    }

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

    public String getUploadDomain() {
        return uploadDomain;
    }

    public void setUploadDomain(String uploadDomain) {
        this.uploadDomain = uploadDomain;
    }

    public ALiYunOssParam getParams() {
        return params;
    }

    public void setParams(ALiYunOssParam params) {
        this.params = params;
    }

    @Override
    public String toString() {
        // params is printed through its own toString.
        return "ALiYunOssParamVo{" +
                "finalUrl='" + finalUrl + '\'' +
                ", uploadDomain='" + uploadDomain + '\'' +
                ", params=" + params +
                '}';
    }
}
