/*
 * Domain field allowing one chosen value, kept as the only entry of the field input's domain-value
 * collection. setField replaces the choice, getChosenItem and getContent read the first entry, and
 * getInputItems offers every option of the domain.
 */
package com.brinovo.android.backspin.api.account.fields;

import com.brinovo.android.backspin.common.model.account.ProfileDomainValue;
import com.brinovo.android.backspin.common.model.account.ProfileFieldDefinition;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class AccountFieldSingleChoice extends AccountField {

    public AccountFieldSingleChoice(ProfileFieldDefinition profileFieldDefinition) {
        super(profileFieldDefinition);
    }

    /**
     * Clearing before adding keeps the collection at exactly one chosen value.
     */
    public void setField(AccountInputItem accountDomainValueItem) {
        mProfileFieldDefinition.getFieldInput().getDomainValues().clear();
        mProfileFieldDefinition.getFieldInput().getDomainValues().add(accountDomainValueItem.getProfileDomainValue());
    }

    /**
     * Removes through the collection's equality; afterwards getChosenItem returns null if that was
     * the only value.
     */
    public void removeField(AccountInputItem accountDomainValueItem) {
        mProfileFieldDefinition.getFieldInput().getDomainValues().remove(accountDomainValueItem.getProfileDomainValue());
    }

    /**
     * Returns null when nothing is chosen, or else a new wrapper around the first stored value.
     */
    public AccountInputItem getChosenItem() {
        AccountInputItem accountInputItem;
        if(!mProfileFieldDefinition.getFieldInput().getDomainValues().isEmpty()) {
            accountInputItem = new AccountInputItem(mProfileFieldDefinition.getFieldInput().getDomainValues().iterator().next());
        } else {
            accountInputItem = null;
        }
        return accountInputItem;
    }

    /**
     * All options of the domain in order, each in a new wrapper.
     */
    public List<AccountInputItem> getInputItems() {
        List<AccountInputItem> inputItems = new LinkedList<>();
        for(ProfileDomainValue domainValue : mProfileFieldDefinition.getDomain().getDomainValues()) {
            inputItems.add(new AccountInputItem(domainValue));
        }
        return inputItems;
    }

    @Override
    public String getContent() {
        // Returns "" when nothing is chosen, or else the first chosen value's label.
        Collection<ProfileDomainValue> domainValues = mProfileFieldDefinition.getFieldInput().getDomainValues();
        if (domainValues.isEmpty()) {
            return ("");
        }
        return domainValues.iterator().next().getLabel();
    }

}
