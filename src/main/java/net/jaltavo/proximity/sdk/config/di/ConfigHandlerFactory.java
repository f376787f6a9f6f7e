/*
 * Builds a ConfigHandler by resolving six dependencies from their providers and passing them to
 * the module's provideConfigHandler method. The component wraps this factory in DoubleCheck, so
 * get() normally runs once per component and later calls reuse that handler.
 */
package net.jaltavo.proximity.sdk.config.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.config.handler.ConfigHandler;
import net.jaltavo.proximity.sdk.config.network.ConfigService;
import net.jaltavo.proximity.sdk.config.settings.ConfigStore;
import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.identity.IdentityStore;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class ConfigHandlerFactory implements Factory<ConfigHandler> {
  private final ConfigDependenciesModule module;

  private final Provider<ProximityLogger> loggerProvider;

  private final Provider<EventBus> eventBusProvider;

  /**
   * In DaggerConfigComponent this provider is not memoized, so each get() on it yields a fresh
   * TaskRunner from the module.
   */
  private final Provider<TaskRunner> taskRunnerProvider;

  private final Provider<ConfigService> configServiceProvider;

  private final Provider<IdentityStore> identityStoreProvider;

  private final Provider<ConfigStore> configStoreProvider;

  /**
   * Arguments are positional, but each provider has a distinct type parameter, so swapping any two
   * of them fails to compile.
   */
  public ConfigHandlerFactory(
      ConfigDependenciesModule module,
      Provider<ProximityLogger> loggerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<TaskRunner> taskRunnerProvider,
      Provider<ConfigService> configServiceProvider,
      Provider<IdentityStore> identityStoreProvider,
      Provider<ConfigStore> configStoreProvider) {
    // Asserts only run with assertions enabled; without them a null provider is stored and fails
    // later with a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert taskRunnerProvider != null;
    this.taskRunnerProvider = taskRunnerProvider;
    assert configServiceProvider != null;
    this.configServiceProvider = configServiceProvider;
    assert identityStoreProvider != null;
    this.identityStoreProvider = identityStoreProvider;
    assert configStoreProvider != null;
    this.configStoreProvider = configStoreProvider;
  }

  @Override
  public ConfigHandler get() {
    // Java evaluates the arguments left to right, so dependencies are created in the order logger,
    // event bus, task runner, config service, identity store, config store, all before the module
    // method runs; a null result throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideConfigHandler(
            loggerProvider.get(),
            eventBusProvider.get(),
            taskRunnerProvider.get(),
            configServiceProvider.get(),
            identityStoreProvider.get(),
            configStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConfigHandler> create(
      ConfigDependenciesModule module,
      Provider<ProximityLogger> loggerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<TaskRunner> taskRunnerProvider,
      Provider<ConfigService> configServiceProvider,
      Provider<IdentityStore> identityStoreProvider,
      Provider<ConfigStore> configStoreProvider) {
    return new ConfigHandlerFactory(
        module,
        loggerProvider,
        eventBusProvider,
        taskRunnerProvider,
        configServiceProvider,
        identityStoreProvider,
        configStoreProvider);
  }
}
