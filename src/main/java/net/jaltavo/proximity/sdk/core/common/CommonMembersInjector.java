/*
 * Fills the context, logger, executor service and wake lock handler fields of a WakefulExecutor
 * from four providers given at construction. The component builds one instance through create and
 * calls injectMembers from its inject(WakefulExecutor) method. Each injection calls get() on every
 * provider at that moment, so any sharing of instances depends on the providers' own caching.
 */
package net.jaltavo.proximity.sdk.core.common;

import android.content.Context;

import dagger.MembersInjector;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class CommonMembersInjector implements MembersInjector<WakefulExecutor> {
  private final Provider<Context> contextProvider;
  private final Provider<ProximityLogger> loggerProvider;
  private final Provider<ExecutorService> executorServiceProvider;
  private final Provider<WakeLockHandler> wakeLockHandlerProvider;

  public CommonMembersInjector(Provider<Context> contextProvider, Provider<ProximityLogger> loggerProvider, Provider<ExecutorService> executorServiceProvider, Provider<WakeLockHandler> wakeLockHandlerProvider) {  
    // These asserts check only when the JVM runs with assertions enabled; otherwise a null
    // provider is stored and fails later with a NullPointerException inside injectMembers.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert executorServiceProvider != null;
    this.executorServiceProvider = executorServiceProvider;
    assert wakeLockHandlerProvider != null;
    this.wakeLockHandlerProvider = wakeLockHandlerProvider;
  }

  public static MembersInjector<WakefulExecutor> create(Provider<Context> contextProvider, Provider<ProximityLogger> loggerProvider, Provider<ExecutorService> executorServiceProvider, Provider<WakeLockHandler> wakeLockHandlerProvider) {  
    return new CommonMembersInjector(contextProvider, loggerProvider, executorServiceProvider, wakeLockHandlerProvider);
  }

  @Override
  public void injectMembers(WakefulExecutor instance) {  
    // A null target is rejected before any provider's get() runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order, so if a later get() throws, the earlier fields stay assigned.
    instance.context = this.contextProvider.get();
    instance.logger = this.loggerProvider.get();
    instance.executorService = this.executorServiceProvider.get();
    instance.wakeLockHandler = this.wakeLockHandlerProvider.get();
  }
}
