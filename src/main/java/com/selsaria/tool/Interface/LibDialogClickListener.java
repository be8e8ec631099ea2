/*
 * Single no-argument callback run when a dialog button is clicked.
 */
package com.selsaria.tool.Interface;

/**
 * Click of a dialog button.
 */
public interface LibDialogClickListener {
    void onClick();
}
