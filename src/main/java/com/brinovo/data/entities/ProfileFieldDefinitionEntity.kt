/*
 * Describes one profile field by its data type, input type and label, plus a nested domain and
 * field input; all default to new empty instances.
 */
package com.brinovo.data.entities

data class ProfileFieldDefinitionEntity(
    var inputDataType: String = "",
    var inputType: String = "",
    var label: String = "",
    var domain: ProfileDomainEntity = ProfileDomainEntity(),
    var fieldInput: ProfileFieldInputEntity = ProfileFieldInputEntity()
)
