/*
 * Exposes DataModule's appRegistration as a bound, mutable Kotlin property reference. Reads and
 * writes go straight to the module passed to the constructor.
 */
package com.brinovo.data

import com.brinovo.data.entities.AppRegistrationEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AppRegistrationReference(module: DataModule) :
    MutablePropertyReference0(module) {

    override fun get() = (receiver as DataModule).appRegistration
    /**
     * Null passes this cast and clears the property. A value of any other type throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as DataModule).appRegistration = (value as AppRegistrationEntity?)
    }
    override fun getName() = "appRegistration"
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(DataModule::class.java)
    override fun getSignature() = "getAppRegistration()Lcom/brinovo/data/entities/AppRegistrationEntity;"
}
