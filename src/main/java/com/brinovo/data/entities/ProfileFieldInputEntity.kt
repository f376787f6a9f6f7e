/*
 * Holds the input for one profile field. The values are either domain or free-text, and each kind
 * is given as a from/to range or as a list.
 */
package com.brinovo.data.entities

/**
 * Every property has a default, so a no-argument constructor is available.
 */
data class ProfileFieldInputEntity(
    var fieldConfigId: Int = 0,
    var domainRangeFrom: ProfileDomainValueEntity? = null,
    var domainRangeTo: ProfileDomainValueEntity? = null,
    var domainValues: List<ProfileDomainValueEntity> = ArrayList(),
    var freeTextRangeFrom: ProfileFreeTextValueEntity? = null,
    var freeTextRangeTo: ProfileFreeTextValueEntity? = null,
    var freeTextValues: List<ProfileFreeTextValueEntity> = ArrayList()
)
