/*
 * Serializable description of a file category item, with an icon int, a name, a type code and a
 * list of paths. The first constructor sets the type and leaves pathList null. The second sets the
 * paths and leaves type at 0, so each caller reads the fields its own constructor filled.
 */
package com.velvafen.safe.bean;

import java.io.Serializable;

public class FileFragmentType implements Serializable {
    private int icon;//icon
    private String name;//名称
    private int type;//类型
    private String[] pathList;//路径

    public FileFragmentType(int type, int icon, String name) {
        this.type = type;
        this.icon = icon;
        this.name = name;
    }

    public FileFragmentType(int icon, String name, String[] pathList) {
        this.icon = icon;
        this.name = name;
        this.pathList = pathList;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String[] getPathList() {
        return pathList;
    }

    public int getType() {
        return type;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPathList(String[] pathList) {
        this.pathList = pathList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
