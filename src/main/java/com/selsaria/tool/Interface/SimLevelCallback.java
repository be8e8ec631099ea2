/*
 * Callback that reports an int level through onResult.
 */
package com.selsaria.tool.Interface;

public interface SimLevelCallback {
    void onResult(int level);
}
