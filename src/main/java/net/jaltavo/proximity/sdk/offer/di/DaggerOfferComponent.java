/*
 * Builds the offer feature's object graph from one OfferDaggerModule and uses it to fill the
 * fields of OfferModule and SharedPrefsOfferCache. Builder collects the module, build() creates
 * the component, and the constructor wires all providers once in initialize. Nothing is created
 * until an inject call pulls from a provider. Most providers are wrapped in DoubleCheck, so each
 * of those objects is made once per component and shared. The task runner and SharedPreferences
 * providers call the module on every request.
 */
package net.jaltavo.proximity.sdk.offer.di;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import net.jaltavo.proximity.sdk.core.common.TaskRunner;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.identity.IdentityStore;
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger;
import net.jaltavo.proximity.sdk.core.persistence.OfferStore;
import net.jaltavo.proximity.sdk.offer.OfferModule;
import net.jaltavo.proximity.sdk.offer.OfferModuleInjector;
import net.jaltavo.proximity.sdk.offer.handler.OfferHandler;
import net.jaltavo.proximity.sdk.offer.network.OfferService;
import net.jaltavo.proximity.sdk.offer.preferences.OfferCache;
import net.jaltavo.proximity.sdk.offer.preferences.OfferPreferencesInjector;
import net.jaltavo.proximity.sdk.offer.preferences.SharedPrefsOfferCache;

public final class DaggerOfferComponent implements OfferComponent {

    private Provider<TaskRunner> taskRunner;
    private Provider<ProximityLogger> logger;
    private Provider<OfferService> offerService;
    private Provider<IdentityStore> identityStore;
    private Provider<OfferStore> offerStore;
    private Provider<OfferCache> offerCache;
    private Provider<EventBus> eventBus;
    private Provider<Timer> timer;
    private Provider<OfferHandler> offerHandler;
    private MembersInjector<OfferModule> offerModuleInjector;
    private Provider<SharedPreferences> sharedPreferences;
    private MembersInjector<SharedPrefsOfferCache> preferencesInjector;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each provider must be assigned before it is passed to a factory that depends on it, because
     * the factories keep the values they receive here. Moving the OfferHandler wiring above the
     * providers it takes would hand it nulls.
     */
    private void initialize(final Builder builder) {
        this.taskRunner = CommonFactory.create(builder.module);
        this.logger = DoubleCheck.provider(LoggerFactory.create(builder.module));
        this.offerService = DoubleCheck.provider(OfferServiceFactory.create(builder.module));
        this.identityStore = DoubleCheck.provider(CoreConfigFactory.create(builder.module));
        this.offerStore = DoubleCheck.provider(PersistenceFactory.create(builder.module));
        this.offerCache = DoubleCheck.provider(OfferCacheFactory.create(builder.module));
        this.eventBus = DoubleCheck.provider(EventBusFactory.create(builder.module));
        this.timer = DoubleCheck.provider(TimerFactory.create(builder.module));
        // OfferHandler is built once, on the first get, and takes one value from each of its eight
        // providers at that moment. Because taskRunner is uncached, the handler keeps whatever
        // runner that single request returned.
        this.offerHandler = DoubleCheck.provider(OfferHandlerFactory.create(builder.module, taskRunner, logger, offerService, identityStore, offerStore, offerCache, eventBus, timer));
        this.offerModuleInjector = OfferModuleInjector.create(offerHandler, logger);
        // Not cached, so each SharedPrefsOfferCache injection calls providePreferences again.
        this.sharedPreferences = SharedPreferencesFactory.create(builder.module);
        this.preferencesInjector = OfferPreferencesInjector.create(sharedPreferences, timer, logger);
    }

    @Override
    public void inject(OfferModule offerModule) {
        offerModuleInjector.injectMembers(offerModule);
    }

    @Override
    public void inject(SharedPrefsOfferCache sharedPrefsOfferCache) {
        preferencesInjector.injectMembers(sharedPrefsOfferCache);
    }

    /**
     * Reachable only through Builder.build, which has already ensured that the module is set.
     */
    private DaggerOfferComponent(Builder builder) {
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static final class Builder {
        private OfferDaggerModule module;

        private Builder() {
        }

        /**
         * A null module fails here with NullPointerException from Preconditions.checkNotNull, not
         * later at build time.
         */
        public Builder module(OfferDaggerModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Calling build without module() throws IllegalStateException naming the module class. One
         * Builder can build several components, and each has its own cached instances over the
         * same module.
         */
        public OfferComponent build() {
            if (module == null) {
                throw new IllegalStateException(OfferDaggerModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerOfferComponent(this);
        }
    }

    private static final boolean $assertionsOff = true;
}
