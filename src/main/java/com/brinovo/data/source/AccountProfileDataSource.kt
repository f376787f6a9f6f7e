/*
 * Defines the account profile contract in three layers: a Remote side that can get, create, save
 * and delete a profile, a Local side that stores one, and a top-level API for callers. Every read
 * and save reports back through a callback rather than a return value, while the delete methods
 * return nothing and report no outcome.
 */
package com.brinovo.data.source

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.AccountProfileEntity

interface AccountProfileDataSource {

    interface Remote {
        fun get(callback: GetAccountCallback)
        fun create(callback: GetCallback<AccountProfileEntity>)
        fun save(accountProfile: AccountProfileEntity, callback: GetCallback<AccountProfileEntity>)
        fun delete()
    }

    interface Local {
        fun get(callback: GetCallback<AccountProfileEntity>)
        fun save(accountProfile: AccountProfileEntity, callback: GetCallback<AccountProfileEntity>)
        fun delete()
    }

    interface GetAccountCallback {
        fun onLoaded(account: AccountProfileEntity)
        /**
         * Kept separate from onDataNotAvailable so a caller can tell a profile that does not exist
         * yet from a load that failed.
         */
        fun onNotExists()
        fun onDataNotAvailable(error: DataError)
    }

    fun get(callback: GetCallback<AccountProfileEntity>)
    fun getLocal(callback: GetCallback<AccountProfileEntity>)
    fun save(accountProfile: AccountProfileEntity, callback: GetCallback<AccountProfileEntity>)
    fun delete()
}
