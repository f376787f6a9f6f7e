/*
 * Free-text field holding a lower and an upper string bound, kept as the field input's free-text
 * range-from and range-to values. setValues writes both bounds together, the getters return ""
 * when a bound is unset, and getContent shows them as "lower - upper".
 */
package com.brinovo.android.backspin.api.account.fields;

import com.brinovo.android.backspin.common.model.account.ProfileFieldDefinition;
import com.brinovo.android.backspin.common.model.account.ProfileFreeTextValue;
import com.brinovo.android.backspin.common.utils.StringUtil;

public class AccountFieldFreeTextRange extends AccountFieldFreeText {

    public AccountFieldFreeTextRange(ProfileFieldDefinition profileFieldDefinition) {
        super(profileFieldDefinition);
    }

    /**
     * Both bounds are required; if either is null or empty the method returns without changing
     * anything, so a bound is never updated alone. The strings are stored as given, with no check
     * of their order.
     */
    public void setValues(String lower, String upper) {
        if(StringUtil.isNullOrEmpty(lower) || StringUtil.isNullOrEmpty(upper)) {
            return;
        }

        ProfileFreeTextValue lowerValue = new ProfileFreeTextValue();
        lowerValue.setValue(lower);

        ProfileFreeTextValue upperValue = new ProfileFreeTextValue();
        upperValue.setValue(upper);

        mProfileFieldDefinition.getFieldInput().setFreeTextRangeFrom(lowerValue);
        mProfileFieldDefinition.getFieldInput().setFreeTextRangeTo(upperValue);
    }

    /**
     * Returns "" when no lower bound is stored.
     */
    public String getLowerValue() {
        String lowerValue = "";

        if(mProfileFieldDefinition.getFieldInput().getFreeTextRangeFrom() != null) {
            lowerValue = mProfileFieldDefinition.getFieldInput().getFreeTextRangeFrom().getValue();
        }

        return lowerValue;
    }

    /**
     * Returns "" when no upper bound is stored.
     */
    public String getUpperValue() {
        String upperValue = "";

        if(mProfileFieldDefinition.getFieldInput().getFreeTextRangeTo() != null) {
            upperValue = mProfileFieldDefinition.getFieldInput().getFreeTextRangeTo().getValue();
        }

        return upperValue;
    }

    @Override
    public String getContent() {
        // Only the lower bound is checked for the empty case; setValues always stores both bounds
        // together. For example, "10" and "20" render as "10 - 20".
        if (mProfileFieldDefinition.getFieldInput().getFreeTextRangeFrom() == null) {
            return ("");
        }
        return mProfileFieldDefinition.getFieldInput().getFreeTextRangeFrom().getValue() + " - " +
                mProfileFieldDefinition.getFieldInput().getFreeTextRangeTo().getValue();
    }

}
