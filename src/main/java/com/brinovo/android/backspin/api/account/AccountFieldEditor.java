/*
 * Callback interface with one method per concrete account field type. AccountEditor.editField
 * calls exactly one of them with the field already cast to its class, so an implementation can
 * show a suitable editor without type checks of its own.
 */
package com.brinovo.android.backspin.api.account;

import com.brinovo.android.backspin.api.account.fields.AccountFieldFreeTextMulti;
import com.brinovo.android.backspin.api.account.fields.AccountFieldFreeTextRange;
import com.brinovo.android.backspin.api.account.fields.AccountFieldFreeTextSingle;
import com.brinovo.android.backspin.api.account.fields.AccountFieldMultiChoice;
import com.brinovo.android.backspin.api.account.fields.AccountFieldRange;
import com.brinovo.android.backspin.api.account.fields.AccountFieldSingleChoice;

/**
 * Implementations should handle all six methods; editField never calls more than one per field.
 */
public interface AccountFieldEditor {

    public void onSingleChoice(AccountFieldSingleChoice accountFieldSingleChoice);

    public void onMultiChoice(AccountFieldMultiChoice accountFieldMultiChoice);

    public void onRangeChoice(AccountFieldRange accountFieldRange);

    public void onFreeTextSingle(AccountFieldFreeTextSingle accountFieldFreeTextSingle);

    public void onFreeTextRange(AccountFieldFreeTextRange accountFieldFreeTextRange);

    public void onFreeTextMulti(AccountFieldFreeTextMulti accountFieldFreeTextMulti);
}
