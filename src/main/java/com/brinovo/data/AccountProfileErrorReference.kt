/*
 * Wraps a use-case callback as a function that takes one DataError and returns Unit. Invoking it
 * forwards the error to the callback's onError.
 */
package com.brinovo.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection

/**
 * The arity is 1 and the callback is the bound receiver, so callers pass only the error.
 */
internal class AccountProfileErrorReference(callback: UseCase.UseCaseCallback<*>) :
    FunctionReference(1, callback), Function1<DataError, Unit> {
    override fun getOwner() = Reflection.getOrCreateKotlinClass(UseCase.UseCaseCallback::class.java)
    override fun getName() = "onError"
    override fun getSignature() = "onError(Lcom/brinovo/android/backspin/common/data/error/DataError;)V"
    override fun invoke(p1: DataError) {
        return (receiver as UseCase.UseCaseCallback<*>).onError(p1)
    }
}
