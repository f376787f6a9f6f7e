/*
 * Maps each server environment to a lookup name and a base address; fromName turns a name back
 * into a constant, and toString returns the address rather than the name.
 */
package com.brinovo.android.backspin.common.network.url;

/**
 * Contains the different server types with their base addresses.
 * CUSTOM has no real address of its own.
 */
public enum BackspinServerType {
    DEV("DEV", "https://dev.server.example"),
    QA("QA", "https://qa.server.example"),
    UAT("UAT", "https://uat.server.example"),
    PRD("PRD", "https://live01.server.example"),
    CUSTOM("CUSTOM", "CUSTOM");

    private String mName;
    private String mAddress;

    BackspinServerType(String name, String address) {
        mName = name;
        mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getName() {
        return mName;
    }

    /**
     * The match is exact and case-sensitive, so "dev" or null gives null, not DEV.
     */
    public static BackspinServerType fromName(String name) {
        for (BackspinServerType backspinServerType : values()) {
            if (backspinServerType.getName().equals(name)) {
                return backspinServerType;
            }
        }

        return null;
    }

    /**
     * Concatenating a constant into a string therefore yields its base address, and for CUSTOM the
     * text "CUSTOM".
     */
    @Override
    public String toString() {
        return mAddress;
    }

}
