/*
 * One selectable option of a ProfileDomain, with a label and two config ids; it can point back to
 * the domain that lists it and to the field input that picked it.
 */
package com.brinovo.android.backspin.common.model.account;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.BaseModel;

public class ProfileDomainValue extends BaseModel {

    private String label;
    private int domainValueConfigId;
    private int domainValueAssignmentId;

    /**
     * Transient, so Gson neither writes nor reads it and it is null after parsing until
     * setParentDomain runs; skipping it also keeps the child-to-parent cycle out of the JSON.
     */
    @Nullable
    private transient ProfileDomain parentDomain;

    @Nullable
    private transient ProfileFieldInput parentFieldInput;

    public ProfileDomainValue() {
    }

    public ProfileDomainValue(String label,
                              int domainValueConfig) {

        this();
        this.label = label;
        this.domainValueConfigId = domainValueConfig;
    }

    /**
     * Equality rests on getId() alone, so two values with the same id but different labels compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ProfileDomainValue && ((ProfileDomainValue) o).getId() == getId();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getDomainValueAssignmentId() {
        return domainValueAssignmentId;
    }

    public int getDomainValueConfigId() {
        return domainValueConfigId;
    }

    @Nullable
    public ProfileDomain getParentDomain() {
        return parentDomain;
    }

    public void setParentDomain(@Nullable ProfileDomain parentDomain) {
        this.parentDomain = parentDomain;
    }

    @Nullable
    public ProfileFieldInput getParentFieldInput() {
        return parentFieldInput;
    }

    public void setParentFieldInput(@Nullable ProfileFieldInput parentFieldInput) {
        this.parentFieldInput = parentFieldInput;
    }
}
