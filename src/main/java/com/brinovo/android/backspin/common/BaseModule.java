package com.brinovo.android.backspin.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinovo.android.backspin.common.log.Logger;

/**
 * <p>
 * The module class offers basic functionality required by each module.
 * </p>
 */
public abstract class BaseModule {

    /**
     * The actual shared preference name in the android platform.
     */

    public static final String SHARED_PREFERENCES_NAME = "Backspin";

    /**
     * Default identifier.
     */
    public static final String DEFAULT_CONFIG_KEY = "default";

    /**
     * The application context.
     */
    private Context mApplicationContext;

    /**
     * Whether the instance was destroyed. Initially, this is false, but after a call to
     * the destroy method, it is true forever.
     */
    private boolean mIsDestroyed;

    /**
     * Destroy the instance and free all resources.
     * <p>
     * Note that after a call to this method, all method calls
     * are invalid and may cause errors.
     */
    public synchronized void destroy() {
        // The log uses the runtime subclass name to show which module was destroyed.
        Logger.i(getClass().getSimpleName() + " module destroyed");
        // After this call getSharedPreferences() throws NullPointerException and
        // getApplicationContext() returns null.
        mApplicationContext = null;
        // Once set to true, this flag is never reset by the code here.
        mIsDestroyed = true;
    }

    /**
     * Get the application context.
     *
     * @return The application context.
     */
    public Context getApplicationContext() {
        return mApplicationContext;
    }

    /**
     * Set the application context from the given context.
     *
     * @param context Application context.
     */
    public void setContext(Context context) {
        // Only the application context is stored, never the passed Activity or Service.
        mApplicationContext = context.getApplicationContext();
    }

    /**
     * Return whether this object has been destroyed.
     *
     * @return True if the object is in the destroyed state, false otherwise.
     */
    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    /**
     * Get all shared preferences.
     * <p>
     * Note that it is recommended to save all values with the module name
     * as prefix to prevent overriding other values. Example: LOCATION_last_activity_latitude
     * for latitude values.
     *
     * @return Shared preferences store.
     */
    public SharedPreferences getSharedPreferences() {
        // All modules share one preferences file, so keys need the module prefix described above.
        return mApplicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
