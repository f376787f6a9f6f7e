/*
 * Loads the account profile from its repository and relays the outcome to the use case callback. A
 * loaded entity is wrapped in a ResponseValue and reported as success, while an unavailable-data
 * error goes to onError unchanged. The repository call takes no argument from the request values.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.entities.AccountProfileEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.AccountProfileRepository

class GetAccountProfile(private val accountProfileRepository: AccountProfileRepository) : UseCase<GetAccountProfile.RequestValues, GetAccountProfile.ResponseValue>(){
    override fun executeUseCase(requestValues: RequestValues) {
        accountProfileRepository.get(object : GetCallback<AccountProfileEntity>{
            override fun onLoaded(data: AccountProfileEntity) {
                useCaseCallback.onSuccess(GetAccountProfile.ResponseValue(data))
            }

            override fun onDataNotAvailable(error: DataError) {
                useCaseCallback.onError(error)
            }
        })
    }

    class RequestValues(val scopeId: Int): UseCase.RequestValues
    class ResponseValue(val accountProfile: AccountProfileEntity): UseCase.ResponseValue
}
