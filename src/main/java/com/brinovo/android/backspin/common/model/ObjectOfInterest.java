/*
 * Value object naming a model type together with its last modification stamp and the properties to
 * leave out. Gson maps it to the keys type, modifiedAt and propertiesToExclude.
 */
package com.brinovo.android.backspin.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ObjectOfInterest
{
    @SerializedName("type")
    private String mTypeOfInterest;

    @SerializedName("modifiedAt")
    private String mLastModified;

    @SerializedName("propertiesToExclude")
    private List<String> mPropertiesToExclude;

    public ObjectOfInterest(String typeOfInterest, String lastModified, List<String> propertiesToExclude)
    {
        mTypeOfInterest = typeOfInterest;
        mLastModified = lastModified;
        // The list is stored as given, not copied, so later changes by the caller show through
        // getPropertiesToExclude.
        mPropertiesToExclude = propertiesToExclude;
    }

    public String getTypeOfInterest()
    {
        return mTypeOfInterest;
    }

    public String getLastModified()
    {
        return mLastModified;
    }

    public List<String> getPropertiesToExclude()
    {
        return mPropertiesToExclude;
    }
}
