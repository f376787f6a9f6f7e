/*
 * Sets a PermissionChecker's context from the stored provider each time injectMembers runs;
 * injectMembers forwards to injectFields.
 */
package net.jaltavo.proximity.sdk.gps.geofence;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionCheckerMembersInjector implements MembersInjector<PermissionChecker> {
    private static final boolean assertionsDisabled = true;

    private final Provider<Context> contextProvider;

    public PermissionCheckerMembersInjector(Provider<Context> contextProvider) {
        // assertionsDisabled is true, so the guard always passes and the provider is kept as
        // given, null included.
        if (assertionsDisabled || contextProvider != null) {
            this.contextProvider = contextProvider;
            return;
        }
        throw new AssertionError();
    }

    public static MembersInjector<PermissionChecker> create(Provider<Context> contextProvider) {
        return new PermissionCheckerMembersInjector(contextProvider);
    }

    /**
     * A null checker throws a NullPointerException. Otherwise get() is called once per injection,
     * and its result replaces the context field.
     */
    public void injectFields(PermissionChecker instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.context = this.contextProvider.get();
    }

    @Override
    public void injectMembers(PermissionChecker instance) {
        injectFields(instance);
    }
}
