/*
 * Pairs a PermType with content text and maps the type three ways: to a drawable in getIcon, a
 * Chinese title in getTitle, and an Android manifest permission in the static getPermission. Each
 * mapping is an if-else chain over enum constants. The chain's final fallback serves PHONE, every
 * type without its own branch, and null.
 */
package com.selsaria.tool.bean;

import android.Manifest;

import com.selsaria.tool.R;

/**
 * 权限
 */
public class Perm {
    private PermType type;
    private String content;

    /**
     * Neither argument is checked; a null type still works with all three lookups, which then
     * return their fallbacks.
     */
    public Perm(PermType type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * PHONE, STORAGE_MANAGER and a null type have no branch here and get lib_icon_perm_phone.
     * Comparing with == is enough because each enum constant is a single instance, and it does not
     * throw on null.
     */
    public int getIcon() {
        if (type == PermType.CAMERA) {
            return R.drawable.lib_icon_perm_camera;
        } else if (type == PermType.LOCATION) {
            return R.drawable.lib_icon_perm_location;
        } else if (type == PermType.STORAGE) {
            return R.drawable.lib_icon_perm_storage;
        } else if (type == PermType.RECORD) {
            return R.drawable.lib_icon_perm_record;
        } else if (type == PermType.CONTACT_READ) {
            return R.drawable.lib_icon_perm_read_contact;
        } else if (type == PermType.CONTACT_MODIFY) {
            return R.drawable.lib_icon_perm_modify_contact;
        } else if (type == PermType.MSG_READ) {
            return R.drawable.lib_icon_perm_read_msg;
        } else if (type == PermType.CALL_LOG_READ) {
            return R.drawable.lib_icon_perm_call_log_read;
        } else if (type == PermType.CALL_LOG_MODIFY) {
            return R.drawable.lib_icon_perm_call_log_midify;
        }
        return R.drawable.lib_icon_perm_phone;
    }

    public PermType getType() {
        return type;
    }

    /**
     * STORAGE_MANAGER shares the STORAGE title here, unlike in getIcon; PHONE and null fall
     * through to the last title.
     */
    public String getTitle() {
        if (type == PermType.CAMERA) {
            return "相机权限";
        } else if (type == PermType.LOCATION) {
            return "位置权限";
        } else if (type == PermType.STORAGE || type == PermType.STORAGE_MANAGER) {
            return "储存权限";
        } else if (type == PermType.RECORD) {
            return "录音权限";
        } else if (type == PermType.CONTACT_READ) {
            return "读取联系人权限";
        } else if (type == PermType.CONTACT_MODIFY) {
            return "修改联系人权限";
        } else if (type == PermType.MSG_READ) {
            return "读取短信权限";
        } else if (type == PermType.CALL_LOG_READ) {
            return "读取通话记录权限";
        } else if (type == PermType.CALL_LOG_MODIFY) {
            return "修改通话记录权限";
        }
        return "设备标识权限";
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(PermType type) {
        this.type = type;
    }

    /**
     * Static, so a permission string can be looked up from a type without a Perm instance.
     * LOCATION maps to ACCESS_FINE_LOCATION, and both STORAGE and STORAGE_MANAGER map to
     * WRITE_EXTERNAL_STORAGE. PHONE or null maps to READ_PHONE_STATE.
     */
    public static String getPermission(PermType type) {
        if (type == PermType.CAMERA) {
            return Manifest.permission.CAMERA;
        } else if (type == PermType.LOCATION) {
            return Manifest.permission.ACCESS_FINE_LOCATION;
        } else if (type == PermType.STORAGE || type == PermType.STORAGE_MANAGER) {
            return Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else if (type == PermType.RECORD) {
            return Manifest.permission.RECORD_AUDIO;
        } else if (type == PermType.CONTACT_READ) {
            return Manifest.permission.READ_CONTACTS;
        } else if (type == PermType.CONTACT_MODIFY) {
            return Manifest.permission.WRITE_CONTACTS;
        } else if (type == PermType.MSG_READ) {
            return Manifest.permission.READ_SMS;
        } else if (type == PermType.CALL_LOG_READ) {
            return Manifest.permission.READ_CALL_LOG;
        } else if (type == PermType.CALL_LOG_MODIFY) {
            return Manifest.permission.WRITE_CALL_LOG;
        }
        return Manifest.permission.READ_PHONE_STATE;
    }


}
