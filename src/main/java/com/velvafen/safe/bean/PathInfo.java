/*
 * A mutable name–path pair. It has a no-argument constructor and setters, so it can be filled
 * field by field or built whole in one call.
 */
package com.velvafen.safe.bean;

/**
 * One entry of the folder breadcrumb: the shown name and the folder's path.
 */
public class PathInfo {
    private String name;
    private String path;

    public PathInfo() {
    }

    public PathInfo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
