/*
 * Free-text field holding one string as the first entry of the field input's free-text collection.
 * setValue replaces the stored value only when it differs, and getContent reads that first entry.
 */
package com.brinovo.android.backspin.api.account.fields;

import com.brinovo.android.backspin.common.model.account.ProfileFieldDefinition;
import com.brinovo.android.backspin.common.model.account.ProfileFreeTextValue;

public class AccountFieldFreeTextSingle extends AccountFieldFreeText {

    public AccountFieldFreeTextSingle(ProfileFieldDefinition profileFieldDefinition) {
        super(profileFieldDefinition);
    }

    public void setValue(String value) {
        //Clear and add value only if new content
        if(mProfileFieldDefinition.getFieldInput().getFreeTextValues().isEmpty() ||
                !mProfileFieldDefinition.getFieldInput().getFreeTextValues().iterator().next().getValue().equals(value)) {
            // The collection is cleared before adding, so after a change it holds exactly the new
            // value. If the first entry already equals the new value, nothing is touched, and any
            // extra entries stay.
            mProfileFieldDefinition.getFieldInput().getFreeTextValues().clear();

            ProfileFreeTextValue profileFreeTextValue = new ProfileFreeTextValue();
            profileFreeTextValue.setValue(value);

            mProfileFieldDefinition.getFieldInput().getFreeTextValues().add(profileFreeTextValue);
        }
    }

    @Override
    public String getContent() {
        // Returns "" when nothing is stored, or else the first entry's value.
        if (mProfileFieldDefinition.getFieldInput().getFreeTextValues().isEmpty()) {
            return ("");
        }
        return mProfileFieldDefinition.getFieldInput().getFreeTextValues().iterator().next().getValue();
    }

}
