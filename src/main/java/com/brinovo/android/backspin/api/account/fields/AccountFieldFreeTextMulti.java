/*
 * Free-text field holding a list of strings, stored as ProfileFreeTextValue entries in the field
 * input's free-text collection. Items are added and removed by value, and getContent joins them
 * for display.
 */
package com.brinovo.android.backspin.api.account.fields;

import com.brinovo.android.backspin.common.model.account.ProfileFieldDefinition;
import com.brinovo.android.backspin.common.model.account.ProfileFreeTextValue;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AccountFieldFreeTextMulti extends AccountFieldFreeText {

    public AccountFieldFreeTextMulti(ProfileFieldDefinition profileFieldDefinition) {
        super(profileFieldDefinition);
    }

    /**
     * Returns a new list of the stored strings, so changing it leaves the field unchanged.
     */
    public List<String> getItems() {
        List<String> values = new LinkedList<>();

        for(ProfileFreeTextValue profileFreeTextValue : mProfileFieldDefinition.getFieldInput().getFreeTextValues()) {
            values.add(profileFreeTextValue.getValue());
        }

        return values;
    }

    /**
     * Appends without checking for duplicates; the same string can be stored twice.
     */
    public void addItem(String value) {
        ProfileFreeTextValue profileFreeTextValue = new ProfileFreeTextValue();
        profileFreeTextValue.setValue(value);

        mProfileFieldDefinition.getFieldInput().getFreeTextValues().add(profileFreeTextValue);
    }

    /**
     * Removes only the first entry whose value equals the argument; nothing happens when none
     * match.
     */
    public void removeItem(String value) {
        for(ProfileFreeTextValue profileFreeTextValue : mProfileFieldDefinition.getFieldInput().getFreeTextValues()) {
            if(profileFreeTextValue.getValue().equals(value)) {
                mProfileFieldDefinition.getFieldInput().getFreeTextValues().remove(profileFreeTextValue);
                // Stops the loop right after the removal, so it does not keep iterating a
                // collection that was just changed.
                break;
            }
        }
    }

    @Override
    public String getContent() {
        // Joins values with ", ": "a", "b", "c" gives "a, b, c", one value gives "a", and none
        // gives "".
        String content = "";
        Iterator<ProfileFreeTextValue> iterator = mProfileFieldDefinition.getFieldInput().getFreeTextValues().iterator();

        if(iterator.hasNext()) {
            content += iterator.next().getValue();

            while(iterator.hasNext()) {
                content += ", " + iterator.next().getValue();
            }
        }

        return content;
    }
}
