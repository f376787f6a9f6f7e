package com.brinovo.data.source

import com.brinovo.data.entities.NavigationGraphEntity
import com.brinovo.data.entities.NavigationGraphs

interface NavigationGraphDataSource {

    /**
     * Navigation graphs grouped by scope id, with a last-modified marker per scope used for
     * incremental refresh.
     */
    interface Local {
        fun getNavigationGraphById(id: Int, callback: GetCallback<NavigationGraphEntity>)
        fun getNavigationGraphsByScopeId(scopeId: Int, callback: GetCallback<NavigationGraphs>)
        fun insertNavigationGraphs(scopeId: Int, entities: NavigationGraphs, callback: InsertDataCallback)
        fun deleteNavigationGraphsByScopeId(scopeId: Int)
        fun getNavigationGraphLastModified(scopeId: Int, callback: GetCallback<String>)
        fun getAll(callback: GetCallback<List<NavigationGraphEntity>>)
        fun deleteNavigationGraphs()
    }
}
