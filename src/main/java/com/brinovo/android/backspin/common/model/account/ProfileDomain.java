/*
 * Describes the allowed answers for a profile field: a type string and a collection of
 * ProfileDomainValue options, created empty on first read.
 */
package com.brinovo.android.backspin.common.model.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.BaseModel;

import java.util.ArrayList;
import java.util.Collection;

public class ProfileDomain extends BaseModel {

    /**
     * Expected domainType values; setDomainType accepts any string, so nothing here checks against
     * them.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String TYPE_SINGLE = "SINGLE_SELECTION";

    @SuppressWarnings("WeakerAccess")
    public static final String TYPE_MULTI = "MULTI_SELECTION";

    @SuppressWarnings("WeakerAccess")
    public static final String TYPE_RANGE = "RANGE";

    private String domainType;

    @Nullable
    private Collection<ProfileDomainValue> domainValues;

    public String getDomainType() {
        return domainType;
    }

    public void setDomainType(String domainType) {
        this.domainType = domainType;
    }

    /**
     * Swaps a null collection for a stored empty ArrayList, so callers can add options to the
     * returned collection directly.
     */
    @NonNull
    public Collection<ProfileDomainValue> getDomainValues() {
        if (domainValues == null) {
            domainValues = new ArrayList<>();
        }

        return domainValues;
    }

    public void setDomainValues(@Nullable Collection<ProfileDomainValue> domainValues) {
        this.domainValues = domainValues;
    }
}
