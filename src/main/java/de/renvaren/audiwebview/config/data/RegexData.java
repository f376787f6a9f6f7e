/*
 * Holds two arrays of pattern strings from the "regexes" JSON block, one under "carid" and one
 * under "audicode". The arrays are stored and returned as given, without copying or compiling, and
 * either may be null when its key is absent.
 */
package de.renvaren.audiwebview.config.data;

import com.google.gson.annotations.SerializedName;

public class RegexData {

    @SerializedName("carid")
    String[] mCarIdPatterns;
    @SerializedName("audicode")
    String[] mAudiCodePatterns;

    public String[] getCarIdPatterns() {
        return mCarIdPatterns;
    }

    public void setCarIdPatterns(String[] carIdPatterns) {
        mCarIdPatterns = carIdPatterns;
    }

    public String[] getAudiCodePatterns() {
        return mAudiCodePatterns;
    }

    public void setAudiCodePatterns(String[] audiCodePatterns) {
        mAudiCodePatterns = audiCodePatterns;
    }
}
