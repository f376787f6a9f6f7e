/*
 * Pairs an account id with an app id, and is embedded as columns of AppRegistration.
 */
package com.brinovo.data.entities

data class AppRegistrationResultEntity(
  var accountId: Int = 0,
  var appId: Int = 0
)
