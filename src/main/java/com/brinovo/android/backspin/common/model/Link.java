/*
 * Ties a parent scope to a child entity referenced by id and type name, which Gson maps to the
 * keys id, type and scopeId. The link reports the child's id as its own server id. It takes its
 * scope id from the parent, either through the constructor or through setParent. The resolved
 * child object is attached separately through setChild, and subclasses supply getParent.
 */
package com.brinovo.android.backspin.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a link between parental object and child type
 *
 * @param <TParent> parental type
 * @param <TChild>  child type
 */
public abstract class Link<TParent extends Scoped, TChild extends Scoped> extends BaseEntity implements Scoped
{

    @SerializedName("id")
    protected String mChildId;

    @SerializedName("type")
    protected String mChildType;

    @SerializedName("scopeId")
    protected int mScopeId;

    /**
     * Returned by getId. Nothing in this class assigns it.
     */
    protected int mId;

    /**
     * Null until setChild is called.
     */
    protected TChild mChild;

    public Link()
    {
    }

    public Link(String childId, String childType, int parentScopeId)
    {
        super();
        mChildId = childId;
        mChildType = childType;
        mScopeId = parentScopeId;
    }

    public int getId()
    {
        return mId;
    }

    @Override
    public String getServerId()
    {
        return mChildId;
    }

    public String getChildId()
    {
        return mChildId;
    }

    public String getChildType()
    {
        return mChildType;
    }

    @Override
    public int getScopeId()
    {
        return mScopeId;
    }

    @Override
    public void setScopeId(int scopeId)
    {
        mScopeId = scopeId;
    }

    public TChild getChild()
    {
        return mChild;
    }

    public void setChild(TChild child)
    {
        mChild = child;
    }

    public void setParent(TParent parent)
    {
        // Only the parent's scope id is kept, not the parent object, so getParent has to obtain
        // the parent some other way.
        mScopeId = parent.getScopeId();
    }

    public abstract TParent getParent();
}
