/*
 * Each row pairs one signal_id with one area_id, with _id as its local key.
 */
package net.jaltavo.proximity.sdk.core.persistence.dao

class DbAreaSignals {

    /**
     * Local identifier
     */
    var _id: Long? = null

    /**
     * Signal identifier
     */
    var signal_id: Long? = null

    /**
     * Area identifier
     */
    var area_id: Long? = null

    constructor() {}

    /**
     * _id stays null; only the two identifiers are set.
     */
    constructor(signal_id: Long?, area_id: Long?) {
        this.signal_id = signal_id
        this.area_id = area_id
    }
}
