/*
 * Holds the answer given for one profile field. Domain answers are kept either as a collection of
 * ProfileDomainValue or as a from/to pair, and free-text answers the same way with
 * ProfileFreeTextValue; the class does not tie these slots to the domain type, so any mix may be
 * filled. Both collections are created empty on first read.
 */
package com.brinovo.android.backspin.common.model.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.BaseModel;

import java.util.ArrayList;
import java.util.Collection;

public class ProfileFieldInput extends BaseModel {

    /**
     * Links this input to a field configuration by id; as a plain int it defaults to 0 when absent
     * from the JSON.
     */
    private int fieldConfigId;

    /**
     * Upper and lower bounds for a range answer; either may be null on its own and no order
     * between them is checked.
     */
    @Nullable
    private ProfileDomainValue domainRangeTo;

    @Nullable
    private ProfileDomainValue domainRangeFrom;

    @Nullable
    private Collection<ProfileDomainValue> domainValues;

    @Nullable
    private Collection<ProfileFreeTextValue> freeTextValues;

    @Nullable
    private ProfileFreeTextValue freeTextRangeFrom;

    @Nullable
    private ProfileFreeTextValue freeTextRangeTo;

    public int getFieldConfigId() {
        return fieldConfigId;
    }

    public void setFieldConfigId(int fieldConfigId) {
        this.fieldConfigId = fieldConfigId;
    }

    @Nullable
    public ProfileDomainValue getDomainRangeTo() {
        return domainRangeTo;
    }

    public void setDomainRangeTo(@Nullable ProfileDomainValue domainRangeTo) {
        this.domainRangeTo = domainRangeTo;
    }

    @Nullable
    public ProfileDomainValue getDomainRangeFrom() {
        return domainRangeFrom;
    }

    public void setDomainRangeFrom(@Nullable ProfileDomainValue domainRangeFrom) {
        this.domainRangeFrom = domainRangeFrom;
    }

    /**
     * Lazily stores an empty ArrayList on null, so adding to the result updates this input;
     * passing null to setDomainValues makes the next read create a fresh empty list.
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

    @NonNull
    public Collection<ProfileFreeTextValue> getFreeTextValues() {
        if (freeTextValues == null) {
            freeTextValues = new ArrayList<>();
        }

        return freeTextValues;
    }

    public void setFreeTextValues(@Nullable Collection<ProfileFreeTextValue> freeTextValues) {
        this.freeTextValues = freeTextValues;
    }

    @Nullable
    public ProfileFreeTextValue getFreeTextRangeFrom() {
        return freeTextRangeFrom;
    }

    public void setFreeTextRangeFrom(@Nullable ProfileFreeTextValue freeTextRangeFrom) {
        this.freeTextRangeFrom = freeTextRangeFrom;
    }

    @Nullable
    public ProfileFreeTextValue getFreeTextRangeTo() {
        return freeTextRangeTo;
    }

    public void setFreeTextRangeTo(@Nullable ProfileFreeTextValue freeTextRangeTo) {
        this.freeTextRangeTo = freeTextRangeTo;
    }
}
