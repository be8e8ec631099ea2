/*
 * An immutable pair of a row label and a drawable resource id. The one-argument constructor passes
 * 0, which callers can test for to mean no icon.
 */
package com.velvafen.safe.bean;

/**
 * One row of UiUtils.showListDialog: a title and an optional icon (0 = none).
 */
public class DialogItem {
    private String title;
    private int iconRes;

    public DialogItem(String title) {
        this(title, 0);
    }

    public DialogItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
