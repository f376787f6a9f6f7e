/*
 * Keeps the account profile as one serialized string under the "accountProfile" key in
 * SharedPreferences, converted both ways with Converters. save writes the string and then reads it
 * back through get, so the caller receives the profile as it parses from storage. A missing value
 * and a value that cannot be parsed are both reported as NO_LOCAL_ACCOUNT_FOUND.
 */
package com.brinovo.data.source.local

import android.content.SharedPreferences
import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.AccountProfileEntity
import com.brinovo.data.entities.Converters
import com.brinovo.data.source.AccountProfileDataSource
import com.brinovo.data.source.GetCallback

class AccountProfileLocalDataSource(private val sharedPreferences: SharedPreferences) : AccountProfileDataSource.Local {

  override fun get(callback: GetCallback<AccountProfileEntity>) {
    // The "" default plus orEmpty turns a missing key or a null value into an empty string, which
    // the next check treats as no account.
    val accountProfileString = sharedPreferences.getString("accountProfile", "").orEmpty()
    if (accountProfileString.isNotEmpty()) {
      val converters = Converters()
      val accountProfileEntity = converters.accountProfileFromString(accountProfileString)
      // A string the converter cannot turn into an entity gives null, which is reported the same
      // way as a missing value.
      if (accountProfileEntity != null) callback.onLoaded(accountProfileEntity)
      else callback.onDataNotAvailable(DataError.NO_LOCAL_ACCOUNT_FOUND)
    } else {
      callback.onDataNotAvailable(DataError.NO_LOCAL_ACCOUNT_FOUND)
    }
  }

  override fun save(accountProfile: AccountProfileEntity, callback: GetCallback<AccountProfileEntity>) {
    // apply() updates the in-memory preferences at once and writes to disk later, so the get that
    // follows already sees the new value.
    sharedPreferences.edit().putString("accountProfile", Converters().fromAccountProfile(accountProfile)).apply()
    this@AccountProfileLocalDataSource.get(object : GetCallback<AccountProfileEntity> {
      override fun onLoaded(data: AccountProfileEntity) {
        callback.onLoaded(data)
      }

      override fun onDataNotAvailable(error: DataError) {
        // Any read-back failure is replaced with FAIL_TO_INSERT_ACCOUNT, so the caller cannot see
        // the original error.
        callback.onDataNotAvailable(DataError.FAIL_TO_INSERT_ACCOUNT)
      }
    })
  }

  override fun delete() {
    // After removal, get reports NO_LOCAL_ACCOUNT_FOUND.
    sharedPreferences.edit().remove("accountProfile").apply()
  }
}
