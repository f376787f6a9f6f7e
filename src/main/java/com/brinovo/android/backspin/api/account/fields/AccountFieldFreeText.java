/*
 * Shared base for free-text fields that maps the definition's input data type to Android InputType
 * flags for a text input.
 */
package com.brinovo.android.backspin.api.account.fields;

import android.text.InputType;

import com.brinovo.android.backspin.common.model.account.ProfileFieldDefinition;

public abstract class AccountFieldFreeText extends AccountField {

    public AccountFieldFreeText(ProfileFieldDefinition profileFieldDefinition) {
        super(profileFieldDefinition);
    }

    public int getInputType() {
        int inputType;
        // STRING and any unrecognised data type both give plain text. DATE and EMAIL combine a
        // class flag with a variation flag by bitwise OR, for example TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_EMAIL_ADDRESS.
        switch (mProfileFieldDefinition.getInputDataType()) {
            case "STRING":
                inputType = InputType.TYPE_CLASS_TEXT;
                break;
            case "INTEGER":
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;
            case "DATE":
                inputType = InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
                break;
            case "EMAIL":
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            default:
                inputType = InputType.TYPE_CLASS_TEXT;
        }
        return inputType;
    }

}
