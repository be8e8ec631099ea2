/*
 * Callback with a single no-argument agree() notification.
 */
package com.selsaria.tool.Interface;

public interface AgreeListener {
    void agree();
}
