/*
 * Holds one campaign's key, name, description, start and end timestamps and result URL. Every
 * value is set once in the constructor and only read afterwards, since there are no setters. The
 * timestamps are stored exactly as given, with no check that start comes before end.
 */
package de.renvaren.audiwebview.geofences.models;

/**
 * Campaign class holding the campaign details.
 */
public class CampaignModel {
    private String mKey;
    private String mName;
    private String mDescription;
    private long mStartUnixTimestamp;
    private long mEndUnixTimestamp;
    private String mResultUrl;

    /**
     * Arguments are stored without validation, so null strings or a zero timestamp pass through to
     * the getters unchanged.
     */
    public CampaignModel(String key, String name, String description, long startUnixTimestamp,
                         long endUnixTimestamp, String resultUrl) {
        mKey = key;
        mName = name;
        mDescription = description;
        mStartUnixTimestamp = startUnixTimestamp;
        mEndUnixTimestamp = endUnixTimestamp;
        mResultUrl = resultUrl;
    }

    public String getKey() {
        return mKey;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public long getStartUnixTimestamp() {
        return mStartUnixTimestamp;
    }

    public long getEndUnixTimestamp() {
        return mEndUnixTimestamp;
    }

    public String getResultUrl() {
        return mResultUrl;
    }
}
