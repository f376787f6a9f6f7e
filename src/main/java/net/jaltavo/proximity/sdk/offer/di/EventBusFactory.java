/*
 * Supplies the EventBus from OfferDaggerModule.provideEventBus and refuses a null result with
 * NullPointerException. DaggerOfferComponent caches it through DoubleCheck, so a component's
 * OfferHandler receives one bus.
 */
package net.jaltavo.proximity.sdk.offer.di;

import dagger.internal.Factory;

import de.greenrobot.event.EventBus;

public final class EventBusFactory implements Factory<EventBus> {

    private final OfferDaggerModule module;

    public EventBusFactory(OfferDaggerModule offerDaggerModule) {
        if (!$assertionsOff && offerDaggerModule == null) {
            throw new AssertionError();
        } else {
            this.module = offerDaggerModule;
        }
    }

    public static Factory<EventBus> create(OfferDaggerModule offerDaggerModule) {
        return new EventBusFactory(offerDaggerModule);
    }

    @Override
    public EventBus get() {
        return provideEventBus();
    }

    /**
     * Runs each time this factory is asked; only the wrapping provider limits it to one call per
     * component.
     */
    public EventBus provideEventBus() {
        EventBus eventBus = this.module.provideEventBus();
        if (eventBus == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return eventBus;
        }
    }

    private static final boolean $assertionsOff = true;
}
