/*
 * A contract for storing the SDK's identity values: user reference, installation id, app id,
 * environment and the derived service domain.
 */
package net.jaltavo.proximity.sdk.core.identity

interface IdentityStore {
    var userReference: String?
    val sdkInstallationId: String
    val appId: String?
    fun setAppId(givenAppId: String)
    fun setEnvironment(environment: String)
    val serviceDomain: String?
}
