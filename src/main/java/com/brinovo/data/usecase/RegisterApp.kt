/*
 * Registers the app by handing a registration entity to the app registration repository and
 * relaying the result to the inherited useCaseCallback. The repository calls back with a
 * registered entity, which is wrapped in a ResponseValue, or with a DataError, which is forwarded
 * unchanged.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.entities.AppRegistrationEntity
import com.brinovo.data.source.AppRegistrationDataSource
import com.brinovo.data.source.repository.AppRegistrationRepository

class RegisterApp(private val appRegistrationRepository: AppRegistrationRepository) : UseCase<RegisterApp.RequestValues, RegisterApp.ResponseValue>() {

    override fun executeUseCase(requestValues: RequestValues) {
        // This callback is AppRegistrationDataSource.Callback.Get rather than GetCallback, so
        // success arrives through onAppRegistered instead of onLoaded.
        appRegistrationRepository.register(requestValues.appRegistration, object : AppRegistrationDataSource.Callback.Get {
            override fun onAppRegistered(result: AppRegistrationEntity) {
                useCaseCallback.onSuccess(ResponseValue(result))
            }

            override fun onDataNotAvailable(error: DataError) {
                useCaseCallback.onError(error)
            }
        })
    }

    class RequestValues(val appRegistration: AppRegistrationEntity) : UseCase.RequestValues

    /**
     * appRegistration holds the entity from onAppRegistered, not the one the request carried in.
     */
    class ResponseValue(val appRegistration: AppRegistrationEntity) : UseCase.ResponseValue
}
