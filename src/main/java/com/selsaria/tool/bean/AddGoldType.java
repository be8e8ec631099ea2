/*
 * Three reasons a coin credit can be made, chosen by the caller.
 */
package com.selsaria.tool.bean;

/**
 * Why coins are added: the daily sign-in, a watched reward video, or coins still owed from before.
 */
public enum AddGoldType {
    SIGN, VIDEO, INIT
}
