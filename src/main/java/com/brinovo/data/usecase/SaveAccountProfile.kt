/*
 * Saves an account profile through the account profile repository and reports the outcome through
 * the inherited useCaseCallback. The profile given in the request is passed to save. The entity
 * the repository hands back in onLoaded is wrapped in a ResponseValue, and a DataError is
 * forwarded unchanged.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.entities.AccountProfileEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.AccountProfileRepository

class SaveAccountProfile(private val accountProfileRepository: AccountProfileRepository) : UseCase<SaveAccountProfile.RequestValues, SaveAccountProfile.ResponseValue>() {

    override fun executeUseCase(requestValues: RequestValues) {
        accountProfileRepository.save(requestValues.accountProfile, object : GetCallback<AccountProfileEntity> {
            override fun onLoaded(data: AccountProfileEntity) {
                useCaseCallback.onSuccess(ResponseValue(data))
            }

            override fun onDataNotAvailable(error: DataError) {
                useCaseCallback.onError(error)
            }
        })
    }

    /**
     * The profile is passed to save as its only data argument, next to the callback.
     */
    class RequestValues(val accountProfile: AccountProfileEntity) : UseCase.RequestValues

    /**
     * accountProfile is the entity delivered by the repository's onLoaded, not the request's copy.
     */
    class ResponseValue(val accountProfile: AccountProfileEntity) : UseCase.ResponseValue
}
