/*
 * Wires the Wi-Fi object graph from a single WifiAppModule and injects it into WifiModule and
 * WifiScanReceiver instances. The builder requires the module, and build() runs initialize once.
 * initialize creates providers for the leaf dependencies first, then the sender and detector
 * providers that consume them, and last the members injectors that use the detector. Most
 * providers are cached, so objects are built lazily on first request and then shared by both
 * inject methods.
 */
package net.jaltavo.proximity.sdk.wifi.injection;

import android.net.wifi.WifiManager;
import android.os.Handler;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.identity.IdentityStore;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.WifiLookup;
import net.jaltavo.proximity.sdk.wifi.WifiModule;
import net.jaltavo.proximity.sdk.wifi.detector.WifiDetector;
import net.jaltavo.proximity.sdk.wifi.detector.WifiScanReceiver;
import net.jaltavo.proximity.sdk.wifi.network.SignalDataSender;
import net.jaltavo.proximity.sdk.wifi.network.WifiService;

public final class WifiComponentImpl implements WifiComponent {
  private Provider<ProximityLogger> logger;

  private Provider<EventBus> eventBus;

  private Provider<TaskRunner> taskRunner;

  private Provider<WifiLookup> wifiLookup;

  private Provider<WifiManager> wifiManager;

  private Provider<Timer> timer;

  private Provider<Handler> handler;

  private Provider<WifiService> wifiService;

  private Provider<IdentityStore> identityStore;

  private Provider<SignalDataSender> wifiNetwork;

  private Provider<WifiDetector> wifiDetector;

  /**
   * Both injectors hold the same cached detector and logger providers, so a WifiModule and a
   * WifiScanReceiver receive the same instances.
   */
  private MembersInjector<WifiModule> wifiModuleMembersInjector;

  private MembersInjector<WifiScanReceiver> wifiScanReceiverMembersInjector;

  /**
   * Private so that instances come only from Builder.build(), which has already checked that a
   * module is set.
   */
  private WifiComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Providers wrapped in DoubleCheck yield one shared instance; the task runner is not cached.
    this.logger = DoubleCheck.provider(ProximityLoggerFactory.create(builder.module));
    this.eventBus = DoubleCheck.provider(EventBusFactory.create(builder.module));
    // The sender and detector each call provideWakefulExecutor when they are first built, and can
    // receive different runners if the module returns new ones.
    this.taskRunner = DeviceInfoFactory.create(builder.module);
    this.wifiLookup = DoubleCheck.provider(PersistenceManagerFactory.create(builder.module));
    this.wifiManager = DoubleCheck.provider(WifiManagerFactory.create(builder.module));
    this.timer = DoubleCheck.provider(TimerFactory.create(builder.module));
    this.handler = DoubleCheck.provider(HandlerFactory.create(builder.module));
    this.wifiService = DoubleCheck.provider(WifiServiceFactory.create(builder.module));
    this.identityStore = DoubleCheck.provider(ProximitySettingsFactory.create(builder.module));
    // Must come after logger, taskRunner, wifiService and identityStore are assigned; passing a
    // still-null field here would hand the factory a null provider.
    this.wifiNetwork =
        DoubleCheck.provider(
            WifiNetworkFactory.create(
                builder.module, logger, taskRunner, wifiService, identityStore));
    // The detector takes the module and eight providers, one of them wifiNetwork, so it has to be
    // created after that field; its first get() also builds the sender.
    this.wifiDetector =
        DoubleCheck.provider(
            WifiDetectorFactory.create(
                builder.module,
                logger,
                eventBus,
                taskRunner,
                wifiLookup,
                wifiManager,
                timer,
                handler,
                wifiNetwork));
    // The injectors are created last because they take the finished detector provider.
    this.wifiModuleMembersInjector =
        net.jaltavo.proximity.sdk.wifi.WifiModuleMembersInjector.create(wifiDetector, logger);
    this.wifiScanReceiverMembersInjector =
        net.jaltavo.proximity.sdk.wifi.detector.WifiDetectorMembersInjector.create(
            logger, wifiDetector, wifiManager);
  }

  @Override
  public void inject(WifiModule module) {
    wifiModuleMembersInjector.injectMembers(module);
  }

  @Override
  public void inject(WifiScanReceiver receiver) {
    wifiScanReceiverMembersInjector.injectMembers(receiver);
  }

  /**
   * Collects the one required module. Each build() call creates an independent component with its
   * own caches around the same module.
   */
  public static final class Builder {
    private WifiAppModule module;

    private Builder() {}

    public Builder setModule(WifiAppModule module) {
      // A null argument throws here at once, so build() sees a null module only when setModule was
      // never called.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public WifiComponent build() {
      if (module == null) {
        throw new IllegalStateException(
            WifiAppModule.class.getCanonicalName() + " must be set");
      }
      return new WifiComponentImpl(this);
    }
  }
}
