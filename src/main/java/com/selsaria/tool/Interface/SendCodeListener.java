/*
 * One callback per countdown tick, given the seconds that remain.
 */
package com.selsaria.tool.Interface;

/**
 * Tick of the verification-code countdown with the seconds left.
 */
public interface SendCodeListener {
    void send(int time);
}
