/*
 * Builds one editable field wrapper per profile field definition of an AccountProfile and lets
 * callers edit those fields and send the profile back. The constructor reads each definition's
 * input type, and for domain inputs also its domain type, to pick the AccountField subclass. Each
 * wrapper edits the field input of the definition it was built from. editField hands a field to
 * the matching AccountFieldEditor callback. synchronize passes the profile those definitions came
 * from to BackspinSdk.Data.updateAccountProfile, so edits belong before that call.
 */
package com.brinovo.android.backspin.api.account;

import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.api.account.fields.AccountField;
import com.brinovo.android.backspin.api.account.fields.AccountFieldFreeTextMulti;
import com.brinovo.android.backspin.api.account.fields.AccountFieldFreeTextRange;
import com.brinovo.android.backspin.api.account.fields.AccountFieldFreeTextSingle;
import com.brinovo.android.backspin.api.account.fields.AccountFieldMultiChoice;
import com.brinovo.android.backspin.api.account.fields.AccountFieldRange;
import com.brinovo.android.backspin.api.account.fields.AccountFieldSingleChoice;
import com.brinovo.android.backspin.common.data.loaders.Callback;
import com.brinovo.android.backspin.common.model.account.AccountProfile;
import com.brinovo.android.backspin.common.model.account.ProfileFieldDefinition;

import java.util.ArrayList;
import java.util.List;

public class AccountEditor {

    /**
     * Profile whose definitions back every field in mAccountFields; synchronize sends this same
     * object.
     */
    private AccountProfile mAccountProfile;
    /**
     * Filled once in the constructor, in the profile's definition order; getAccountFields returns
     * this list itself, not a copy.
     */
    private List<AccountField> mAccountFields;

    public AccountEditor(AccountProfile accountProfile) {
        this.mAccountProfile = accountProfile;
        mAccountFields = new ArrayList<AccountField>();
        for(ProfileFieldDefinition profileFieldDefinition : mAccountProfile.getProfileFieldDefinitions()) {
            // Input types not listed here match no case and get no field, so the list can hold
            // fewer entries than the profile has definitions.
            switch (profileFieldDefinition.getInputType()) {
                case "DOMAIN":
                    // Domain inputs are split again by domain type; an unlisted domain type is
                    // skipped the same way.
                    switch (profileFieldDefinition.getDomain().getDomainType()) {
                        case "SINGLE_SELECTION":
                            mAccountFields.add(new AccountFieldSingleChoice(profileFieldDefinition));
                            break;
                        case "MULTI_SELECTION":
                            mAccountFields.add(new AccountFieldMultiChoice(profileFieldDefinition));
                            break;
                        case "RANGE":
                            mAccountFields.add(new AccountFieldRange(profileFieldDefinition));
                            break;
                    }
                    break;
                case "FREE_TEXT_SINGLE_VALUE":
                    mAccountFields.add(new AccountFieldFreeTextSingle(profileFieldDefinition));
                    break;
                case "FREE_TEXT_RANGE":
                    mAccountFields.add(new AccountFieldFreeTextRange(profileFieldDefinition));
                    break;
                case "FREE_TEXT_MULTI_VALUE":
                    mAccountFields.add(new AccountFieldFreeTextMulti(profileFieldDefinition));
                    break;

            }
        }
    }

    public List<AccountField> getAccountFields() {
        return mAccountFields;
    }

    /**
     * Sends the whole profile, not only changed fields.
     */
    public void synchronize() {
        BackspinSdk.Data.updateAccountProfile(mAccountProfile);
    }

    /**
     * Same update, with the callback passed on to the SDK call.
     */
    public void synchronize(Callback callback) {
        BackspinSdk.Data.updateAccountProfile(mAccountProfile, callback);
    }

    /**
     * Picks the callback by the field's runtime class and passes the field already cast. The six
     * classes do not extend one another, so at most one branch runs. A null field or a class not
     * listed here calls nothing.
     */
    public void editField(AccountField accountField, AccountFieldEditor fieldEditor) {
        if(accountField instanceof AccountFieldSingleChoice) {
            fieldEditor.onSingleChoice((AccountFieldSingleChoice) accountField);
        }
        else if (accountField instanceof AccountFieldMultiChoice) {
            fieldEditor.onMultiChoice((AccountFieldMultiChoice) accountField);
        }
        else if (accountField instanceof AccountFieldRange) {
            fieldEditor.onRangeChoice((AccountFieldRange) accountField);
        }
        else if(accountField instanceof AccountFieldFreeTextSingle) {
            fieldEditor.onFreeTextSingle((AccountFieldFreeTextSingle) accountField);
        }
        else if(accountField instanceof AccountFieldFreeTextRange) {
            fieldEditor.onFreeTextRange((AccountFieldFreeTextRange) accountField);
        }
        else if(accountField instanceof AccountFieldFreeTextMulti) {
            fieldEditor.onFreeTextMulti((AccountFieldFreeTextMulti) accountField);
        }
    }
}
