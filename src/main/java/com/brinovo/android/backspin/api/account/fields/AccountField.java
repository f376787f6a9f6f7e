/*
 * Base wrapper around one ProfileFieldDefinition: it gives a title and leaves each subclass to
 * render the current value as text.
 */
package com.brinovo.android.backspin.api.account.fields;

import com.brinovo.android.backspin.common.model.account.ProfileFieldDefinition;

public abstract class AccountField {

    /**
     * Subclasses read and change this definition's field input directly.
     */
    protected ProfileFieldDefinition mProfileFieldDefinition;

    public AccountField(ProfileFieldDefinition profileFieldDefinition) {
        this.mProfileFieldDefinition = profileFieldDefinition;
    }

    public String getTitle() {
        return this.mProfileFieldDefinition.getLabel();
    }

    /**
     * Text of the current value; subclasses return an empty string when nothing is set.
     */
    public abstract String getContent();

}
