/*
 * Wires the config dependency graph from a single ConfigDependenciesModule. Each dependency comes
 * from a per-type factory, and most are wrapped in DoubleCheck, so the module is asked once and
 * the result is reused. The handler factory consumes the other providers, and the injector
 * consumes the handler and logger providers. As a result, inject() fills a ConfigModule with those
 * shared instances.
 */
package net.jaltavo.proximity.sdk.config.di;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.config.ConfigModule;
import net.jaltavo.proximity.sdk.config.ConfigModuleInjector;
import net.jaltavo.proximity.sdk.config.handler.ConfigHandler;
import net.jaltavo.proximity.sdk.config.network.ConfigService;
import net.jaltavo.proximity.sdk.config.settings.ConfigStore;
import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.identity.IdentityStore;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;

public final class DaggerConfigComponent implements ConfigComponent {
  private Provider<ProximityLogger> loggerProvider;
  private Provider<EventBus> eventBusProvider;
  private Provider<TaskRunner> taskRunnerProvider;
  private Provider<ConfigService> configServiceProvider;
  private Provider<IdentityStore> identityStoreProvider;
  private Provider<ConfigStore> configStoreProvider;
  private Provider<ConfigHandler> configHandlerProvider;
  private MembersInjector<ConfigModule> injector;

  private DaggerConfigComponent(ConfigComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static ConfigComponentBuilder builder() {
    return new ConfigComponentBuilder();
  }

  /**
   * Order matters: each create call receives the current field values, so a provider assigned
   * after the factory that uses it would be passed as null.
   */
  private void initialize(final ConfigComponentBuilder builder) {
    this.loggerProvider =
        DoubleCheck.provider(ProximityLoggerFactory.create(builder.module));
    this.eventBusProvider = DoubleCheck.provider(EventBusFactory.create(builder.module));
    // Left unmemoized, so each get() on this provider calls provideWakefulExecutor again.
    this.taskRunnerProvider = CommonServiceFactory.create(builder.module);
    this.configServiceProvider =
        DoubleCheck.provider(ConfigServiceFactory.create(builder.module));
    this.identityStoreProvider = DoubleCheck.provider(CoreServiceFactory.create(builder.module));
    this.configStoreProvider = DoubleCheck.provider(SettingsFactory.create(builder.module));
    this.configHandlerProvider =
        DoubleCheck.provider(
            ConfigHandlerFactory.create(
                builder.module,
                loggerProvider,
                eventBusProvider,
                taskRunnerProvider,
                configServiceProvider,
                identityStoreProvider,
                configStoreProvider));
    this.injector =
        ConfigModuleInjector.create(
            configHandlerProvider,
            loggerProvider
        );
  }

  @Override
  public void inject(ConfigModule module) {
    // Resolves through the memoized providers, so injecting several ConfigModule instances gives
    // all of them the same handler and logger.
    injector.injectMembers(module);
  }

  public static final class ConfigComponentBuilder {
    private ConfigDependenciesModule module;

    private ConfigComponentBuilder() {}

    /**
     * No default module exists, so building without setModule fails here rather than later inside
     * a factory.
     */
    public ConfigComponent build() {
      if (module == null) {
        throw new IllegalStateException(
            ConfigDependenciesModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerConfigComponent(this);
    }

    public ConfigComponentBuilder setModule(ConfigDependenciesModule module) {
      // A null module is rejected at once with NullPointerException; calling again replaces the
      // earlier module.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
