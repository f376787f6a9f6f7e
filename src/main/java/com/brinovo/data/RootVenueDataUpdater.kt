/*
 * Refreshes all data tied to one root venue by starting several use cases through UseCaseHandler
 * and reporting one combined result. Each part records its outcome in a nullable Boolean flag,
 * where null means it is still running, and every completion calls a shared closure. That closure
 * reports only once all eight flags are set. Parts switched off by config, and the asset parts
 * when no user token is set, are marked true instead of being run. The root scope update decides
 * between onSuccess and onError, while every other part except the crypto keys affects the Boolean
 * passed to onSuccess.
 */
package com.brinovo.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.model.venue.RootVenue
import com.brinovo.android.backspin.common.utils.usecase.UseCase.UseCaseCallback
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler
import com.brinovo.data.usecase.GetAccountProfile
import com.brinovo.data.usecase.GetAssets
import com.brinovo.data.usecase.GetCryptoV2KeyContainer
import com.brinovo.data.usecase.GetLikes
import com.brinovo.data.usecase.GetOfferLeaflet
import com.brinovo.data.usecase.GetZoneAlarms
import com.brinovo.data.usecase.GetZones
import com.brinovo.data.usecase.UpdateRootScopeData

/**
 * Because it is a () -> Unit, an instance can be handed to anything that runs plain functions, and
 * no work starts until it is invoked.
 */
internal class RootVenueDataUpdater(
   private val dataModule: DataModule,
   private val callback: UseCaseCallback<Boolean>,
   private val rootVenue: RootVenue
) : () -> Unit {

   /**
    * All flags are locals of this call, so each invoke starts a separate round with fresh state,
    * and two rounds never see each other's results.
    */
   override fun invoke() {
      // A value of null means the part has not finished. Otherwise the flag holds the outcome its
      // callback reported, or true for a skipped part.
      var rootScopeDataSuccess: Boolean? = null
      // This flag must be set before the report fires, but its value never changes the outcome.
      var cryptoV2KeysSuccess: Boolean? = null
      var accountProfileSuccess: Boolean? = null
      var likesSuccess: Boolean? = null
      var offerLeafletSuccess: Boolean? = null
      var assetsSuccess: Boolean? = null
      var assetZonesSuccess: Boolean? = null
      var assetZoneAlarmsSuccess: Boolean? = null

      // reports the overall result once every part has finished
      val callCallback = {
         if (rootScopeDataSuccess != null
                 && cryptoV2KeysSuccess != null
                 && accountProfileSuccess != null
                 && likesSuccess != null
                 && offerLeafletSuccess != null
                 && assetsSuccess != null
                 && assetZonesSuccess != null
                 && assetZoneAlarmsSuccess != null) {
            // For example, a true root scope result with likes false and the rest true gives
            // onSuccess(false). A false root scope result gives onError whatever the other flags
            // hold.
            if (rootScopeDataSuccess == true) {
               callback.onSuccess(
                       accountProfileSuccess == true &&
                               likesSuccess == true &&
                               offerLeafletSuccess == true &&
                               assetsSuccess == true &&
                               assetZonesSuccess == true &&
                               assetZoneAlarmsSuccess == true
               )
            } else {
               // This is the only error path; failures of the other parts only turn the success
               // value to false.
               callback.onError(DataError.NO_ROOT_SCOPE_DATA_AVAILABLE)
            }
         }
      }

      // load scopeData
      UseCaseHandler.getInstance().execute(
              useCase = Injection.provideUpdateRootScopeData(dataModule.rootScopeDataRepository),
              values = UpdateRootScopeData.RequestValues(rootVenue.ownScopeId, listOf()),
              callback = RootScopeDataCallback(
                      rootScopeDataSuccess = { success ->
                         rootScopeDataSuccess = success
                         callCallback()
                      }
              )
      )

      // This request is always started, with isForceUpdate false, whatever the config says.
      UseCaseHandler.getInstance().execute(
              useCase = Injection.provideGetCryptoV2KeyContainer(dataModule.cryptoV2KeyContainerRepository),
              values = GetCryptoV2KeyContainer.RequestValues(isForceUpdate = false),
              callback = CryptoV2KeysCallback(
                      cryptoV2KeysSuccess = { success ->
                         cryptoV2KeysSuccess = success
                         callCallback()
                      }
              )
      )

      // load accountProfiles
      if (dataModule.config.synchronizeAccountProfile) {
         // The profile, likes and leaflet requests use the root venue's ownScopeId, while the
         // asset requests below use rootVenue.id.
         UseCaseHandler.getInstance().execute(
                 useCase = Injection.provideGetAccountProfile(dataModule.accountProfileRepository),
                 values = GetAccountProfile.RequestValues(rootVenue.ownScopeId),
                 callback = AccountProfileCallback(
                         accountProfileSuccess = { success ->
                            accountProfileSuccess = success
                            callCallback()
                         }
                 )
         )
      } else {
         // The flag is set directly without calling callCallback, so the report must come from a
         // started request whose callback runs after this assignment. The root scope and crypto
         // requests are always started.
         accountProfileSuccess = true
      }

      // load likes
      if (dataModule.config.synchronizeLikes) {
         UseCaseHandler.getInstance().execute(
                 useCase = Injection.provideGetLikes(dataModule.likeRepository),
                 values = GetLikes.RequestValues(rootVenue.ownScopeId),
                 callback = LikesCallback(
                         likesSuccess = { success ->
                            likesSuccess = success
                            callCallback()
                         }
                 )
         )
      } else {
         likesSuccess = true
      }

      // load offer leaflet
      if (dataModule.config.synchronizeOfferLeaflet) {
         UseCaseHandler.getInstance().execute(
                 useCase = Injection.provideGetOfferLeaflet(dataModule.offerLeafletRepository),
                 values = GetOfferLeaflet.RequestValues(rootVenue.ownScopeId),
                 callback = OfferLeafletCallback(
                         offerLeafletSuccess = { success ->
                            offerLeafletSuccess = success
                            callCallback()
                         }
                 )
         )
      } else {
         offerLeafletSuccess = true
      }

      // Update Assets and Zones
      if (dataModule.config.userToken.isNotEmpty()) {
         // For example, an empty userToken with all three synchronize flags off leaves only the
         // root scope and crypto requests running. A true root scope result then gives
         // onSuccess(true).
         UseCaseHandler.getInstance().execute(
                 useCase = Injection.provideGetZones(dataModule.assetRepository),
                 values = GetZones.RequestValues(
                         isForceUpdate = true,
                         rootVenueId = rootVenue.id
                 ),
                 callback = AssetZonesCallback(
                         assetZonesSuccess = { success ->
                            assetZonesSuccess = success
                            callCallback()
                         }
                 )
         )
         // isForceUpdate is true for all three asset requests, so each run asks for fresh data
         // instead of cached data.
         UseCaseHandler.getInstance().execute(
                 useCase = Injection.provideGetAssets(dataModule.assetRepository),
                 values = GetAssets.RequestValues(
                         isForceUpdate = true,
                         rootVenueId = rootVenue.id
                 ),
                 callback = AssetsCallback(
                         assetsSuccess = { success ->
                            assetsSuccess = success
                            callCallback()
                         }
                 )
         )
         UseCaseHandler.getInstance().execute(
                 useCase = Injection.provideGetZoneAlarms(dataModule.assetRepository),
                 values = GetZoneAlarms.RequestValues(
                         isForceUpdate = true,
                         rootVenueId = rootVenue.id
                 ),
                 callback = AssetZoneAlarmsCallback(
                         assetZoneAlarmsSuccess = { success ->
                            assetZoneAlarmsSuccess = success
                            callCallback()
                         }
                 )
         )
      } else {
         // The three asset flags are set together, so the asset parts either all run or all count
         // as succeeded.
         assetZonesSuccess = true
         assetsSuccess = true
         assetZoneAlarmsSuccess = true
      }
   }
}
