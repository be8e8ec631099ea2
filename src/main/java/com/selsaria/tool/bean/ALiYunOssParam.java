/*
 * Holds the five string fields of an upload request: content disposition, access key id,
 * signature, object key and policy. It is a Serializable bean with plain accessors and a toString
 * that lists them all.
 */
package com.selsaria.tool.bean;

import java.io.Serializable;

/**
 * 阿里云上传报文参数
 */
public class ALiYunOssParam implements Serializable {

    /**
     * ContentDisposition and Signature keep capitalised names, so their setters assign without
     * this. because the parameter names differ in case.
     */
    private String ContentDisposition;

    private String OSSAccessKeyId;

    private String Signature;

    private String key;

    private String policy;

    public String getContentDisposition() {
        return ContentDisposition;
    }

    public void setContentDisposition(String contentDisposition) {
        ContentDisposition = contentDisposition;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOSSAccessKeyId(String OSSAccessKeyId) {
        this.OSSAccessKeyId = OSSAccessKeyId;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    public String getKey() {
        return key;
    }

    public String getOSSAccessKeyId() {
        return OSSAccessKeyId;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return Signature;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order with each value quoted; a null field appears as
        // the text null.
        return "ALiYunOssParam{" +
                "ContentDisposition='" + ContentDisposition + '\'' +
                ", OSSAccessKeyId='" + OSSAccessKeyId + '\'' +
                ", Signature='" + Signature + '\'' +
                ", key='" + key + '\'' +
                ", policy='" + policy + '\'' +
                '}';
    }
}
