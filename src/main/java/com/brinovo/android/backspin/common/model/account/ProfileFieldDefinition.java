/*
 * One field of an AccountProfile: label, input type strings, an optional ProfileDomain of choices
 * and an optional ProfileFieldInput holding the entered answer, plus a transient link back to the
 * owning profile.
 */
package com.brinovo.android.backspin.common.model.account;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.BaseModel;

public class ProfileFieldDefinition extends BaseModel {

    /**
     * Gson skips this transient field, so after parsing it stays null until
     * setParentAccountProfile is called; serializing a field definition therefore never recurses
     * into its profile.
     */
    @Nullable
    private transient AccountProfile parentAccountProfile;

    /**
     * Nullable, and getDomain does not create one, unlike the lazy collection getters in this
     * package.
     */
    @Nullable
    private ProfileDomain domain;

    private String inputDataType;
    private String inputType;
    private String label;

    @Nullable
    private ProfileFieldInput fieldInput;

    @Nullable
    public AccountProfile getParentAccountProfile() {
        return parentAccountProfile;
    }

    public void setParentAccountProfile(@Nullable AccountProfile parentAccountProfile) {
        this.parentAccountProfile = parentAccountProfile;
    }

    @Nullable
    public ProfileDomain getDomain() {
        return domain;
    }

    public void setDomain(@Nullable ProfileDomain domain) {
        this.domain = domain;
    }

    public String getInputDataType() {
        return inputDataType;
    }

    public void setInputDataType(String inputDataType) {
        this.inputDataType = inputDataType;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Nullable
    public ProfileFieldInput getFieldInput() {
        return fieldInput;
    }

    public void setFieldInput(@Nullable ProfileFieldInput fieldInput) {
        this.fieldInput = fieldInput;
    }
}
