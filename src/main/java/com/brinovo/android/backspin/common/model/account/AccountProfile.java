/*
 * Account profile model holding an account id, a profile config id and a lazily created collection
 * of field definitions; after Gson deserialization, onDeserialized hands the whole object to
 * BaseEntityKt.resolveBackLinks.
 */
package com.brinovo.android.backspin.common.model.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.BaseEntityKt;
import com.brinovo.android.backspin.common.model.BaseModel;
import com.brinovo.android.backspin.common.network.gson.OnGsonDeserialization;

import java.util.ArrayList;
import java.util.Collection;

public class AccountProfile extends BaseModel implements OnGsonDeserialization {

    private int accountId;
    private int profileConfigId;

    @Nullable
    private Collection<ProfileFieldDefinition> profileFields;

    /**
     * Callback from OnGsonDeserialization; the child classes keep their parent links in transient
     * fields, which Gson skips, so those links are null straight after parsing.
     */
    @Override
    public void onDeserialized() {
        BaseEntityKt.resolveBackLinks(this);
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getProfileConfigId() {
        return profileConfigId;
    }

    public void setProfileConfigId(int profileConfigId) {
        this.profileConfigId = profileConfigId;
    }

    /**
     * Never returns null: a missing collection is replaced by an empty ArrayList stored in the
     * field, so items added to the result stay in the profile.
     */
    @NonNull
    public Collection<ProfileFieldDefinition> getProfileFieldDefinitions() {
        if (profileFields == null) {
            profileFields = new ArrayList<>();
        }

        return profileFields;
    }

    public void setProfileFieldDefinitions(@Nullable Collection<ProfileFieldDefinition> profileFields) {
        this.profileFields = profileFields;
    }

    @Override
    public String toString() {
        return "AccountProfile{" +
                "accountId=" + accountId +
                ", profileConfigId=" + profileConfigId +
                '}';
    }
}
