/*
 * Two callbacks that split the consent flow by whether permission requests remain.
 */
package com.selsaria.tool.Interface;

/**
 * Consent dialog: onAgree when the user agrees and permissions still have to be asked for,
 * onPermComplete when nothing is left to ask.
 */
public interface LibPermClickListener {
    void onAgree();

    void onPermComplete();
}
