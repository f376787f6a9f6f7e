package com.brinovo.android.backspin.common.model.venue;

import com.brinovo.android.backspin.common.model.BaseModel;
import com.brinovo.android.backspin.common.model.Scoped;

/**
 * Base of the models that belong to a scope (a root venue) and carry a server id.
 */
public abstract class ScopeModel extends BaseModel implements Scoped {

    /**
     * The field is protected, so subclasses may set it directly as well as through setScopeId.
     */
    protected int scopeId;

    @Override
    public int getScopeId() {
        return scopeId;
    }

    @Override
    public void setScopeId(int scopeId) {
        this.scopeId = scopeId;
    }

    /**
     * The server id is the numeric id as a string, so 17 becomes "17".
     */
    @Override
    public String getServerId() {
        return String.valueOf(getId());
    }
}
