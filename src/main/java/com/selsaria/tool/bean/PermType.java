/*
 * Eleven permission kinds; Perm maps each to an icon, a title and a manifest permission.
 */
package com.selsaria.tool.bean;

public enum PermType {
    LOCATION, PHONE, STORAGE, STORAGE_MANAGER, CAMERA, RECORD, CALL_LOG_READ, CALL_LOG_MODIFY, CONTACT_READ, CONTACT_MODIFY, MSG_READ
}
