/*
 * Supplies the offer feature's dependencies to Dagger, mostly passed straight through from the
 * ICore. The module itself builds the offer SharedPreferences, the preference cache, a Retrofit
 * OfferService with a custom DbOffer JSON reader, and the DefaultOfferHandler that combines them.
 * Methods marked @Singleton run at most once per component, and Dagger resolves the handler's
 * constructor arguments from the other provide methods.
 */
package net.jaltavo.proximity.sdk.offer.di

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import dagger.Module
import dagger.Provides

import de.greenrobot.event.EventBus

import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.identity.IdentityStore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.OfferStore
import net.jaltavo.proximity.sdk.core.persistence.dao.DbOffer
import net.jaltavo.proximity.sdk.core.persistence.dao.DbTrigger
import net.jaltavo.proximity.sdk.offer.handler.DefaultOfferHandler
import net.jaltavo.proximity.sdk.offer.handler.OfferHandler
import net.jaltavo.proximity.sdk.offer.network.OfferService
import net.jaltavo.proximity.sdk.offer.preferences.OfferCache
import net.jaltavo.proximity.sdk.offer.preferences.SharedPrefsOfferCache

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class OfferDaggerModule(
    private val context: Context,
    private val core: ICore,
    private val bus: EventBus
) {


    private val preferences: SharedPreferences = context.getSharedPreferences("net_jaltavo_proximity_sdk_offer_prefs", Context.MODE_PRIVATE)

    @Provides
    fun providePreferences(): SharedPreferences {
        return preferences
    }

    private val wakefulExecutor: TaskRunner = core.platform

    @Provides
    fun provideWakefulExecutor(): TaskRunner {
        return wakefulExecutor
    }

    @Provides
    @Singleton
    fun provideLogger(): ProximityLogger {
        return core.logger
    }

    @Provides
    @Singleton
    fun provideEventBus() : EventBus {
        return bus
    }

    @Provides
    @Singleton
    fun provideTimer(): Timer {
        return core.timer
    }

    @Provides
    @Singleton
    fun provideSdkPrefs(): IdentityStore {
        return core.sdkPrefs
    }

    @Provides
    @Singleton
    fun provideOfferRepository(): OfferStore {
        return core.offerRepository
    }

    @Provides
    @Singleton
    fun provideOfferPrefs(): OfferCache {
        // SharedPrefsOfferCache injects itself from OfferComponentHolder in its constructor, so
        // this may run only after the holder has stored the built component. That holds because it
        // is first reached while OfferModule.init injects the module.
        return SharedPrefsOfferCache()
    }

    @Provides
    @Singleton
    fun provideOfferService(): OfferService {
        // Thirty-second connect and read timeouts; OkHttp does not retry a failed connection.
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl("http://offers/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(createGson()))
            .build()
        return retrofit.create(OfferService::class.java)
    }

    @Provides
    @Singleton
    fun provideOfferHandler(
        wakefulExecutor: TaskRunner,
        logger: ProximityLogger,
        offerService: OfferService,
        sdkPrefs: IdentityStore,
        offerRepository: OfferStore,
        offerPrefs: OfferCache,
        bus: EventBus,
        timer: Timer
    ): OfferHandler {
        return DefaultOfferHandler(wakefulExecutor, logger, offerService, sdkPrefs, offerRepository, offerPrefs, bus, timer)
    }


    companion object {
        /** Reads an offer with its raw content and its list of triggers. */
        private object DbOfferDeserializer : JsonDeserializer<DbOffer> {
            override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): DbOffer {
                return parseOffer(json, typeOfT, context)
            }

            fun parseOffer(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): DbOffer {
                // Expects a JSON object with numeric id, start and end, a content object and a
                // triggers array; a missing key makes its lookup return null and the following
                // call fail, and input that is not an object fails the cast.
                val jobj = json as JsonObject
                val dbOffer = DbOffer()

                dbOffer._id = jobj["id"].asLong
                dbOffer.start = jobj["start"].asLong
                dbOffer.end = jobj["end"].asLong
                // Content is kept as serialized JSON text: for example
                // {"id":5,"start":100,"end":200,"content":{"a":1},"triggers":[]} gives _id 5,
                // start 100, end 200, content {"a":1} and an empty trigger list.
                dbOffer.content = jobj["content"].asJsonObject.toString()

                // Triggers are read with a plain Gson, so this deserializer's registration does
                // not apply to them; typeOfT and context go unused.
                val gson = Gson()

                val triggers = gson.fromJson<Any>(
                    jobj["triggers"].asJsonArray.toString(),
                    object : TypeToken<List<DbTrigger>>() {}.type
                ) as List<DbTrigger>
                dbOffer.triggers = triggers

                return dbOffer
            }
        }

        private fun createGson(): Gson {
            return GsonBuilder()
                .registerTypeAdapter(DbOffer::class.java, DbOfferDeserializer)
                .create()
        }
    }
}
