/*
 * Wraps one ProfileDomainValue as a selectable option: its label serves as both description and
 * toString text, and equality compares the wrapped values' ids.
 */
package com.brinovo.android.backspin.api.account.fields;

import com.brinovo.android.backspin.common.model.account.ProfileDomainValue;

public class AccountInputItem {

    /**
     * Package-private; outside code reads it through getProfileDomainValue.
     */
    ProfileDomainValue mItem;

    public AccountInputItem(ProfileDomainValue item) {
        this.mItem = item;
    }

    public String getDescription() {
        return mItem.getLabel();
    }

    public ProfileDomainValue getProfileDomainValue() {
        return mItem;
    }

    @Override
    public String toString() {
        return mItem.getLabel();
    }

    @Override
    public boolean equals(Object o) {
        // Two wrappers are equal when their values' ids match with ==, so wrappers built by
        // separate calls for the same option compare equal.
        return o != null && o instanceof AccountInputItem && ((AccountInputItem) o).getProfileDomainValue().getId() == this.mItem.getId();
    }
}
