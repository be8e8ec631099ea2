/*
 * Event carrying a catalog id, which can also be built without one.
 */
package com.velvafen.safe.bean.eventbus;

public class RemoveEncryptEvent {

    private int catalogId;

    /**
     * Leaves catalogId at the int default of 0.
     */
    public RemoveEncryptEvent() {
    }

    public RemoveEncryptEvent(int catalogId) {
        this.catalogId = catalogId;
    }

    public int getCatalogId() {
        return catalogId;
    }
}
