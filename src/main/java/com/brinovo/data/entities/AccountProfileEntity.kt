/*
 * Holds an account's profile configuration id together with its list of profile field definitions.
 */
package com.brinovo.data.entities

data class AccountProfileEntity(
    var accountId: Int = 0,
    var profileConfigId: Int = 0,
    var profileFields: List<ProfileFieldDefinitionEntity> = ArrayList()
)
