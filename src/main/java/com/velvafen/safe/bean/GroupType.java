/*
 * Display group order. ComparatorFileTime sorts by ordinal, so VIDEO files come first and OTHER
 * files last.
 */
package com.velvafen.safe.bean;

/**
 * 分组类型,主要用于显示顺序
 */
public enum GroupType {
    VIDEO, AUDIO, PHOTO, DOC, TXT, APK, RAR, OTHER
}
