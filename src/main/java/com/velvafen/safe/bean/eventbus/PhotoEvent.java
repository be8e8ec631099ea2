/*
 * Event that wraps a FileInfo together with the catalog id read from it, so subscribers can filter
 * by catalog without opening the file record.
 */
package com.velvafen.safe.bean.eventbus;

import com.velvafen.safe.bean.FileInfo;

public class PhotoEvent {

    private int catalogId;
    private FileInfo fileInfo;

    public PhotoEvent(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
        // The id is copied once at construction, so a null fileInfo throws here and later catalog
        // changes on the FileInfo are not seen through getCatalogId.
        this.catalogId = fileInfo.getCatalogId();
    }

    public int getCatalogId() {
        return catalogId;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }
}
