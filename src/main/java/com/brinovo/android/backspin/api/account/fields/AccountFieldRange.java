/*
 * Domain field whose value is a lower and an upper option chosen from the definition's ordered
 * domain values, stored as the field input's domain range-from and range-to. setRange accepts a
 * pair only when the upper option comes after the lower one in domain order. The getters wrap the
 * stored bounds, and getContent renders both labels.
 */
package com.brinovo.android.backspin.api.account.fields;

import com.brinovo.android.backspin.common.model.account.ProfileDomainValue;
import com.brinovo.android.backspin.common.model.account.ProfileFieldDefinition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountFieldRange extends AccountField {

    public AccountFieldRange(ProfileFieldDefinition profileFieldDefinition) {
        super(profileFieldDefinition);
    }

    /**
     * Returns null when no lower bound is stored.
     */
    public AccountInputItem getLowerItem() {
        AccountInputItem accountDomainValueItem = null;
        if(mProfileFieldDefinition.getFieldInput().getDomainRangeFrom() != null) {
            accountDomainValueItem = new AccountInputItem(mProfileFieldDefinition.getFieldInput().getDomainRangeFrom());
        }
        return accountDomainValueItem;
    }

    /**
     * Returns null when no upper bound is stored.
     */
    public AccountInputItem getUpperItem() {
        AccountInputItem accountDomainValueItem = null;
        if(mProfileFieldDefinition.getFieldInput().getDomainRangeTo() != null) {
            accountDomainValueItem = new AccountInputItem(mProfileFieldDefinition.getFieldInput().getDomainRangeTo());
        }
        return accountDomainValueItem;
    }

    /**
     * Walks the domain values once in order: first it finds the lower option, then it looks for
     * the upper one only among the values after it. With domain [A, B, C], setRange(A, C) and
     * setRange(A, B) return true, while setRange(C, A) and setRange(B, B) return false. Matching
     * uses ProfileDomainValue equality.
     */
    public boolean setRange(AccountInputItem lowerItem, AccountInputItem upperValue) {
        Iterator<ProfileDomainValue> domainValues = mProfileFieldDefinition.getDomain().getDomainValues().iterator();

        boolean lowerSet = false;
        boolean upperSet = false;

        while (domainValues.hasNext()) {
            if(domainValues.next().equals(lowerItem.getProfileDomainValue())) {
                lowerSet = true;
                while (domainValues.hasNext()) {
                    if(domainValues.next().equals(upperValue.getProfileDomainValue())) {
                        upperSet = true;
                        break;
                    }
                }
                // Ends the outer loop once the lower option is found, whether or not the upper one
                // was.
                break;
            }
        }

        // Both bounds are stored only on success; on false the previous range stays unchanged.
        if(lowerSet && upperSet) {
            mProfileFieldDefinition.getFieldInput().setDomainRangeFrom(lowerItem.getProfileDomainValue());
            mProfileFieldDefinition.getFieldInput().setDomainRangeTo(upperValue.getProfileDomainValue());
            return true;
        }
        return false;
    }

    /**
     * Every domain option in order, as offered for choosing either bound.
     */
    public List<AccountInputItem> getInputItems() {
        List<AccountInputItem> inputItems = new ArrayList<>();
        for(ProfileDomainValue domainValue : mProfileFieldDefinition.getDomain().getDomainValues()) {
            inputItems.add(new AccountInputItem(domainValue));
        }
        return inputItems;
    }

    @Override
    public String getContent() {
        AccountInputItem lower = getLowerItem();
        AccountInputItem upper = getUpperItem();
        // Both bounds must be set, or the result is ""; otherwise labels render as "Low - High".
        if (lower == null || upper == null) {
            return ("");
        }
        return lower.getDescription() + " - " + upper.getDescription();
    }

}
