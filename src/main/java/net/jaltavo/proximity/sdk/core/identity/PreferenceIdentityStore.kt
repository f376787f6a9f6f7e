/*
 * Keeps the SDK's identity values in an injected KeyValueStore. The installation id and user
 * reference are moved out of plain SharedPreferences the first time each is read. Dependencies are
 * injected from the core component during construction, so that component must exist before an
 * instance is created. Setting a different app id or environment clears all persisted data through
 * DatabaseCleaner. Environment updates are also announced on the event bus.
 */
package net.jaltavo.proximity.sdk.core.identity

import android.annotation.SuppressLint
import android.content.SharedPreferences
import de.greenrobot.event.EventBus
import java.util.UUID
import javax.inject.Inject
import net.jaltavo.proximity.sdk.core.bus.proximity.SDKEvent
import net.jaltavo.proximity.sdk.core.di.CoreComponentHolder
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.DatabaseCleaner
import net.jaltavo.proximity.sdk.core.persistence.KeyValueStore

class PreferenceIdentityStore : IdentityStore {

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var encryptedPrefs: KeyValueStore

    @Inject
    lateinit var logger: ProximityLogger

    @Inject
    lateinit var persistence: DatabaseCleaner

    @Inject
    lateinit var eventBus: EventBus

    /**
     * Injection runs in init, so every lateinit field is set before any accessor below uses it.
     */
    init {
        CoreComponentHolder.getComponent().inject(this)
    }

    override val sdkInstallationId: String
        @SuppressLint("ApplySharedPref")
        get() {
            //migrate installationId from previous versions
            val installationIdFromLegacyPrefs = preferences.getString(KEY_SDK_INSTALLION_ID, null)
            // A legacy value takes precedence. It is removed from SharedPreferences with a
            // synchronous commit, copied into the store and returned, so later reads skip this
            // branch.
            if (installationIdFromLegacyPrefs != null) {
                preferences.edit().remove(KEY_SDK_INSTALLION_ID).commit()
                encryptedPrefs.put(SDK_INSTALLATION_ID,installationIdFromLegacyPrefs)
                logger.debug(TAG,"migrated sdk installation id: %s from previous version",installationIdFromLegacyPrefs )
                return installationIdFromLegacyPrefs
            }

            //get sdkInstallationId from encrypted prefs
            val installationIdFromEncryptedPrefs = encryptedPrefs.get(SDK_INSTALLATION_ID,null)
            if(installationIdFromEncryptedPrefs != null) {
                logger.debug(TAG, "got sdk installation id: " + installationIdFromEncryptedPrefs + " from encrypted prefs")
                return installationIdFromEncryptedPrefs
            }

            //generate new sdkInstallationId
            val newSdkInstallationId = UUID.randomUUID().toString()
            // Saving the generated UUID means later reads return this id rather than a fresh one
            // on each call.
            encryptedPrefs.put(SDK_INSTALLATION_ID,newSdkInstallationId)
            return newSdkInstallationId
        }

    override var userReference: String?
        @SuppressLint("ApplySharedPref")
        get() {
            // Uses the same one-time migration as the installation id, but nothing is generated.
            // The getter returns null when neither store holds a value.
            val userReferenceFromLegacyPrefs = preferences.getString(KEY_USER_REFERENCE,null)
            if(userReferenceFromLegacyPrefs != null) {
                preferences.edit().remove(KEY_USER_REFERENCE).commit()
                encryptedPrefs.put(USER_REFERENCE,userReferenceFromLegacyPrefs)
                logger.debug(TAG,"migrated user reference: %s from previous version",userReferenceFromLegacyPrefs )
                return userReferenceFromLegacyPrefs
            }
            return encryptedPrefs.get(USER_REFERENCE,null)
        }
        set(userReference) {
            // The setter also drops any legacy entry, so a later get cannot migrate the old value
            // over this one. A null argument is passed to put unchanged.
            preferences.edit().remove(KEY_USER_REFERENCE).apply()
            encryptedPrefs.put(USER_REFERENCE, userReference)
        }

    /**
     * Read from the store on every access, with no caching.
     */
    override val appId: String?
        get() = encryptedPrefs.get(APP_ID,null)


    /**
     * The first call stores the id, and a repeat call with the same id does nothing. For example,
     * if "A" is stored and "B" is given, clearAll runs and then "B" is stored.
     */
    override fun setAppId(givenAppId: String) {
        if (appId == null) {
            encryptedPrefs.put(APP_ID, givenAppId)
        } else if (appId != givenAppId) {
            logger.debug(TAG,"registered changed app id, wiping database")
            persistence.clearAll()
            encryptedPrefs.put(APP_ID, givenAppId)
        }
    }

    /**
     * The comparison ignores case, so a stored "prod" and a given "PROD" count as unchanged.
     * EnvironmentSet is posted for a first setting or an unchanged one. A real change clears data,
     * stores the new value and posts only EnvironmentChanged.
     */
    override fun setEnvironment(environment: String) {
        val currentEnvironmentSetting = encryptedPrefs.get(ENVIRONMENT,null)
        if (currentEnvironmentSetting == null) {
            encryptedPrefs.put(ENVIRONMENT, environment)
        } else if (!currentEnvironmentSetting.equals(environment, true)) {
            logger.debug(TAG,"environment has changed from %s to %s",currentEnvironmentSetting,environment)
            persistence.clearAll()
            encryptedPrefs.put(ENVIRONMENT, environment)
            eventBus.post(SDKEvent.EnvironmentChanged())
            return
        }
        eventBus.post(SDKEvent.EnvironmentSet())
    }

    /**
     * Builds the domain prefix from the stored environment. Any casing of "prod" yields "." before
     * the base domain, while "staging" yields "-staging.".
     */
    override val serviceDomain: String?
        get() {
            val infix : String
            if(encryptedPrefs.get(ENVIRONMENT,null).equals("prod",true))
                infix = "."
            else
                infix = "-" + encryptedPrefs.get(ENVIRONMENT,null) + "."
            return infix + "proximity-lps.com"
        }

    /**
     * The KEY_ constants name the legacy SharedPreferences entries and are read only for
     * migration. The short names are the keys used in the KeyValueStore.
     */
    companion object {
        private val TAG = "b"
        private const val KEY_SDK_INSTALLION_ID = "net_jaltavo_proximity_sdk_KEY_SDK_INSTALLION_ID"
        private const val KEY_USER_REFERENCE = "net_jaltavo_proximity_sdk_KEY_USER_REFERENCE"
        private const val SDK_INSTALLATION_ID = "sdkInstallationId"
        private const val USER_REFERENCE = "userReference"
        private const val APP_ID = "appId"
        private const val ENVIRONMENT = "environment"
    }
}
