/*
 * Immutable pair of the vtp and brinovo blocks, either of which may be null as the constructor
 * annotations allow. Its JSON keys match those used for the same blocks in Config.
 */
package de.renvaren.audiwebview.config.data;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public final class RuntimeConfig {

    @SerializedName("vtp")
    private final VtpData      mVtpData;
    @SerializedName("brinovo")
    private final BrinovoData  mBrinovoData;

    public RuntimeConfig(@Nullable VtpData vtpData, @Nullable BrinovoData brinovoData) {
        mVtpData = vtpData;
        mBrinovoData = brinovoData;
    }

    public VtpData getVtp() {
        return mVtpData;
    }

    public BrinovoData getBrinovo() {
        return mBrinovoData;
    }
}
