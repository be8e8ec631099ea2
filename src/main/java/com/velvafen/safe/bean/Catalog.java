/*
 * Library that a file belongs to. CatalogInfo stores it by ordinal, so the order of the constants
 * matters.
 */
package com.velvafen.safe.bean;

/**
 * 文件所属资源库
 */
public enum Catalog {
    VIDEO, AUDIO, PHOTO, OTHER
}
