/*
 * Single-method callback that is handed a list of HostInfo entries.
 */
package com.selsaria.tool.speed.Interface;

import com.selsaria.tool.speed.bean.HostInfo;

import java.util.List;

public interface FindServerCallBack {
    void onSuccess(List<HostInfo> list);
}
