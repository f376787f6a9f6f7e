/*
 * Summary of one load operation with no setters. It holds the requested scope id, an int of
 * refreshed model types, whether the load ran offline or used a cache, any DataError, and a text
 * snapshot of the root scope data.
 */
package com.brinovo.android.backspin.common.model;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.model.venue.RootScopeData;

public class LoadInfo
{
    private int mScopeId;
    private int mRequestedModelTypes;
    private int mRefreshedModelTypes;
    /**
     * Only the toString text is kept, not the RootScopeData object. It stays null when no root
     * scope data was given.
     */
    private String mRootScopeDataToString;
    private boolean mAccountDataRefreshed;
    private boolean mIsInOfflineMode;
    private boolean mIsCacheUsed;
    private DataError mError;

    /**
     * Leaves every field at its default: scope 0, no error, flags false.
     */
    public LoadInfo()
    {
    }

    public LoadInfo(int requestedScopeId, int refreshedModelTypes, boolean wasLoadedInOfflineMode, boolean wasAnyCacheUsed, DataError error)
    {
        // Passes null root scope data, so getRootScopeDataToString returns null.
        this(requestedScopeId, refreshedModelTypes, wasLoadedInOfflineMode, wasAnyCacheUsed, error, null);
    }

    public LoadInfo(int requestedScopeId, int refreshedModelTypes, boolean wasLoadedInOfflineMode, boolean wasAnyCacheUsed, DataError error, RootScopeData rootScopeData)
    {
        mScopeId = requestedScopeId;
        mRefreshedModelTypes = refreshedModelTypes;
        mIsInOfflineMode = wasLoadedInOfflineMode;
        mIsCacheUsed = wasAnyCacheUsed;
        mError = error;
        if (rootScopeData != null)
        {
            mRootScopeDataToString = rootScopeData.toString();
        }
    }

    public int getScopeId()
    {
        return mScopeId;
    }

    public int getRefreshedModelTypes()
    {
        return mRefreshedModelTypes;
    }

    public String getRootScopeDataToString()
    {
        return mRootScopeDataToString;
    }

    /**
     * @return If the loading fallbacked to the cache
     */
    public boolean isInOfflineMode()
    {
        return mIsInOfflineMode;
    }

    /**
     * @return Check if an error occured.
     */
    public boolean hasError()
    {
        // True only when an error object was supplied. Offline or cached loads without one report
        // false.
        return mError != null;
    }

    /**
     * @return The error, null if no error occured.
     */
    public DataError getError()
    {
        return mError;
    }

    /**
     * @return If the operation completed with a cache involved
     */
    public boolean isCacheUsed()
    {
        return mIsCacheUsed;
    }
}
