/*
 * Single upload category whose constant name goes into the upload path.
 */
package com.selsaria.tool.bean;

/**
 * Upload category; its name is the folder the backend stores the files in.
 */
public enum UploadType {
    praise
}
