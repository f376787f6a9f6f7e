/*
 * Pairs a domain type string with its values; both default to empty, so a no-argument instance is
 * valid.
 */
package com.brinovo.data.entities

data class ProfileDomainEntity(
    var domainType: String = "",
    var domainValues: List<ProfileDomainValueEntity> = arrayListOf()
)
