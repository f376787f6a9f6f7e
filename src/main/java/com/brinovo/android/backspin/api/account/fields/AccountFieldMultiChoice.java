/*
 * Domain field allowing several chosen values, kept as ProfileDomainValue objects in the field
 * input's domain-value collection. getInputItems offers every option of the definition's domain,
 * addField and removeField change the chosen collection, and getContent lists chosen labels.
 */
package com.brinovo.android.backspin.api.account.fields;

import com.brinovo.android.backspin.common.model.account.ProfileDomainValue;
import com.brinovo.android.backspin.common.model.account.ProfileFieldDefinition;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AccountFieldMultiChoice extends AccountField {

    public AccountFieldMultiChoice(ProfileFieldDefinition profileFieldDefinition) {
        super(profileFieldDefinition);
    }

    /**
     * Skips the add when a chosen value with the same id is already present, compared with ==, so
     * no id is chosen twice.
     */
    public void addField(AccountInputItem accountDomainValueItem) {
        for(ProfileDomainValue domainValue : mProfileFieldDefinition.getFieldInput().getDomainValues()) {
            if(domainValue.getId() == accountDomainValueItem.getProfileDomainValue().getId()) {
                return;
            }
        }
        mProfileFieldDefinition.getFieldInput().getDomainValues().add(accountDomainValueItem.getProfileDomainValue());
    }

    /**
     * Relies on the collection's remove, which matches by ProfileDomainValue equality rather than
     * by the id check addField uses.
     */
    public void removeField(AccountInputItem accountDomainValueItem) {
        mProfileFieldDefinition.getFieldInput().getDomainValues().remove(accountDomainValueItem.getProfileDomainValue());
    }

    /**
     * Wraps the chosen values in new AccountInputItem objects; the list is built fresh on each
     * call.
     */
    public List<AccountInputItem> getChosenItems() {
        List<AccountInputItem> chosenItems = new LinkedList<>();
        for(ProfileDomainValue domainValue : mProfileFieldDefinition.getFieldInput().getDomainValues()) {
            chosenItems.add(new AccountInputItem(domainValue));
        }
        return chosenItems;
    }

    /**
     * All options of the domain, chosen or not, in domain order.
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
        // Labels are joined with ", ", so chosen labels "Red" and "Blue" give "Red, Blue", and
        // none gives "".
        String content = "";
        Iterator<ProfileDomainValue> iterator = mProfileFieldDefinition.getFieldInput().getDomainValues().iterator();

        if(iterator.hasNext()) {
            content += iterator.next().getLabel();

            while(iterator.hasNext()) {
                content += ", " + iterator.next().getLabel();
            }
        }

        return content;
    }

}
