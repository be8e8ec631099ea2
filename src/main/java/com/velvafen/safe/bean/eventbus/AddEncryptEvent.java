/*
 * Event carrying only a catalog id; AudioEncryptActivity reloads its list when the id matches its
 * own catalog.
 */
package com.velvafen.safe.bean.eventbus;

public class AddEncryptEvent {

    private int catalogId;

    public AddEncryptEvent(int catalogId) {
        this.catalogId = catalogId;
    }

    public int getCatalogId() {
        return catalogId;
    }
}
