/*
 * Contract for config sources: Observables for runtime and static configs, and two methods that
 * start or restart the subscriptions behind them.
 */
package de.renvaren.audiwebview.config;

import de.renvaren.audiwebview.config.data.RuntimeConfig;
import de.renvaren.audiwebview.config.data.StaticConfig;

import rx.Observable;

/**
 * A ConfigLoader interface.
 */
public interface ConfigLoader {

    Observable<RuntimeConfig> getRuntimeConfigObservable();

    Observable<StaticConfig> getStaticConfigObservable();

    void subscribeRuntimeConfigSubject();

    void subscribeStaticConfigSubject();

}
