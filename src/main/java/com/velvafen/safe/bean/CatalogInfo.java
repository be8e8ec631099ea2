/*
 * Serializable record of a library entry holding a name, its Catalog, a list position, a time and
 * an id. The Catalog can be read and set either as the enum or as its ordinal int, through
 * getCatalogInt and setCatalogInt. Stored ints therefore depend on the order of the Catalog
 * constants.
 */
package com.velvafen.safe.bean;

import java.io.Serializable;

/**
 * 文件或文件夹所属资源库
 */
public class CatalogInfo implements Serializable {
    /**
     * id and time are set only through setters; every constructor leaves them at 0.
     */
    private int id;
    private int position;//列表中的位置
    private long time;//时间
    private String name;//文件或文件夹名称
    private Catalog catalog;//文件或文件夹所属资源库

    public CatalogInfo() {
    }

    public CatalogInfo(String name, Catalog catalog) {
        this.name = name;
        this.catalog = catalog;
    }

    public CatalogInfo(String name, Catalog catalog, int position) {
        this.name = name;
        this.catalog = catalog;
        this.position = position;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public int getCatalogInt() {
        // Throws NullPointerException when no catalog is set, as after the no-argument
        // constructor.
        return catalog.ordinal();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public long getTime() {
        return time;
    }

    public void setCatalog(Catalog catalog) {
        this.catalog = catalog;
    }

    public void setCatalogInt(int catalog) {
        // Maps an ordinal back to a constant, for example 1 to AUDIO. A value outside 0 to 3
        // throws ArrayIndexOutOfBoundsException.
        this.catalog = Catalog.values()[catalog];
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "CatalogInfo{" +
                "id=" + id +
                ", position=" + position +
                ", time=" + time +
                ", name='" + name + '\'' +
                ", catalog=" + catalog +
                '}';
    }
}
