/*
 * Wires the place feature's object graph from one PlaceDependenciesModule. The Builder requires
 * the module, and the constructor runs initialize once. initialize turns each module provider
 * method into a Factory and wraps all but the task runner in DoubleCheck, so each of those yields
 * a single instance per component. It then hands the providers to two members injectors, and the
 * inject methods just delegate to them. As a result, a PlaceModule and a DefaultPlaceDetector
 * injected by the same component receive the same logger.
 */
package net.jaltavo.proximity.sdk.place.di;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.PlaceLookup;
import net.jaltavo.proximity.sdk.place.PlaceModule;
import net.jaltavo.proximity.sdk.place.PlaceModuleMembersInjector;
import net.jaltavo.proximity.sdk.place.detector.DefaultPlaceDetector;
import net.jaltavo.proximity.sdk.place.detector.PlaceDetector;
import net.jaltavo.proximity.sdk.place.detector.PlaceDetectorMembersInjector;

public final class PlaceComponentImpl implements PlaceComponent {
  private static final boolean assertionsOff;
  private Provider<PlaceDetector> placeDetectorProvider;
  private Provider<ProximityLogger> proximityLoggerProvider;
  private MembersInjector<PlaceModule> placeModuleInjector;
  private Provider<EventBus> eventBusProvider;
  private Provider<TaskRunner> taskRunnerProvider;
  private Provider<PlaceLookup> placeLookupProvider;
  private MembersInjector<DefaultPlaceDetector> placeDetectorInjector;

  static {
    assertionsOff = true;
  }

  /**
   * Private so that instances come only from Builder.build, which has already checked the module.
   */
  private PlaceComponentImpl(Builder builder) {
    assert assertionsOff || builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are assigned before the injectors that take them, because create captures the
   * references as they are at that moment. Reordering these lines would pass null providers in.
   */
  private void initialize(final Builder builder) {
    this.placeDetectorProvider = DoubleCheck.provider(PlaceDetectorFactory.create(builder.module));
    this.proximityLoggerProvider =
        DoubleCheck.provider(ProximityLoggerFactory.create(builder.module));
    this.placeModuleInjector =
        PlaceModuleMembersInjector.create(placeDetectorProvider, proximityLoggerProvider);
    this.eventBusProvider = DoubleCheck.provider(EventBusFactory.create(builder.module));
    // Not wrapped in DoubleCheck, so each detector injection calls provideTaskRunner anew.
    this.taskRunnerProvider = CommonFactory.create(builder.module);
    this.placeLookupProvider = DoubleCheck.provider(StorageFactory.create(builder.module));
    this.placeDetectorInjector = PlaceDetectorMembersInjector.create(eventBusProvider,
        proximityLoggerProvider, taskRunnerProvider, placeLookupProvider);
  }

  @Override
  public void inject(PlaceModule module) {
    placeModuleInjector.injectMembers(module);
  }

  @Override
  public void inject(DefaultPlaceDetector detector) {
    placeDetectorInjector.injectMembers(detector);
  }

  public static final class Builder {
    private PlaceDependenciesModule module;

    private Builder() {}

    public Builder setModule(PlaceDependenciesModule module) {
      // Rejects null at once with NullPointerException, so build's check only catches a module
      // that was never set.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public PlaceComponent build() {
      if (module == null) {
        throw new IllegalStateException(PlaceDependenciesModule.class.getCanonicalName()
            + " must be set");
      }
      return new PlaceComponentImpl(this);
    }
  }
}
