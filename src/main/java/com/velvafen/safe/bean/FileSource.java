/*
 * Names which of three sources a file list comes from.
 */
package com.velvafen.safe.bean;

/**
 * 文件数据源
 */
public enum FileSource {
    ENCRYPT, ADD, TYPE
}
