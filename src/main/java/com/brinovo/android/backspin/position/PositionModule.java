package com.brinovo.android.backspin.position;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brinovo.android.backspin.analytics.AnalyticsModule;
import com.brinovo.android.backspin.common.BaseModule;
import com.brinovo.android.backspin.common.exception.AlreadyInitializedError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.navigation.Region;
import com.brinovo.android.backspin.position.calculation.ForegroundPositionCalculator;
import com.brinovo.android.backspin.position.calculation.BackgroundPositionCalculator;
import com.brinovo.android.backspin.position.calculation.PositionCalculator;
import com.brinovo.android.backspin.position.calculation.SimplePositionCalculator;
import com.brinovo.android.backspin.position.config.PositionConfigInternal;
import com.brinovo.android.backspin.position.listener.PositionUpdateListener;
import com.brinovo.android.backspin.position.model.Position;
import com.brinovo.android.backspin.scan.ScanModule;
import com.brinovo.android.backspin.scan.listener.OnBackgroundModeChangedListener;
import com.brinovo.android.backspin.scan.listener.ScanUpdateListener;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one entry per named configuration. Each entry owns its own calculator, listeners and
 * positions, so several configurations run side by side on the same scan data.
 */
public final class PositionModule extends BaseModule implements OnBackgroundModeChangedListener {

    private static PositionModule instance;

    public static PositionModule getInstance() {
        return instance;
    }

    /**
     * Entry for a named configuration.
     */
    public final class ConfigEntry implements ScanUpdateListener {
        private PositionModule positionModule;
        private String name;
        private List<PositionUpdateListener> listeners;
        private PositionCalculator calculator;
        private PositionConfigInternal config;
        private Position latestPosition;
        private Position fakePosition;

        /**
         * Creates a configuration entry with a name and a configuration.
         *
         * @param name configuration name
         * @param config configuration
         */
        public ConfigEntry(String name, PositionConfigInternal config) {
            // Keeps the outer module so scan callbacks can be sent back with this entry's name.
            positionModule = PositionModule.this;
            this.name = name;
            this.config = config;
            listeners = new LinkedList<>();
        }

        @Override
        public final void onScanUpdate(List<BeaconScanResult> scanResult) {
            // The name selects which entry's calculator and listeners receive the result.
            positionModule.onScanUpdate(name, scanResult);
        }
    }

    // Settings
    private Map<String, ConfigEntry> configs = new HashMap<>();
    private PositionCalculator.BeaconFilter beaconFilter;
    private PositionCalculator.PositionFilter positionFilter;
    private AnalyticsModule.OnCreateAnalyticsEvent onCreateAnalyticsEvent;
    private List<Integer> types;
    private List<Region> regions;

    private boolean started;

    private PositionModule() {
    }

    /**
     * Initializes positioning module for the lifetime of the application.
     *
     * @param context application context
     */
    public static synchronized void init(@NonNull Context context) {
        // Only one instance may exist. After destroy() clears it, init() may be called again.
        if (instance != null) {
            throw new AlreadyInitializedError("PositionModule");
        }

        Logger.Position.i("initializing position module");

        instance = new PositionModule();
        instance.setContext(context);
        // Creates the "default" entry that the no-name overloads depend on.
        instance.resetConfig();
    }

    /**
     * Destroys positioning and other facilities.
     */
    @Override
    public final synchronized void destroy() {
        // Detaches from ScanModule before the instance is dropped, so scan callbacks stop reaching
        // it.
        stop();

        instance = null;

        super.destroy();
    }

    /**
     * Returns the names of all configurations.
     */
    public final Set<String> getConfigKeys() {
        // This is a live view of the current map. resetConfig() replaces the map, so a view taken
        // earlier no longer tracks the configurations.
        return configs.keySet();
    }

    /**
     * Gets configuration for a name if it exists.
     */
    public final PositionConfigInternal getConfig(String name) {
        // The name must have an entry. Otherwise get() returns null and reading .config throws
        // NullPointerException.
        return configs.get(name).config;
    }

    /**
     * Gets default configuration.
     */
    public final PositionConfigInternal getConfig() {
        return getConfig("default");
    }

    /**
     * Adds a named configuration or replaces an existing one.
     */
    public final void addConfig(String name, PositionConfigInternal config) {
        List<PositionUpdateListener> listeners = null;
        if (configs != null && configs.containsKey(name)) {
            listeners = configs.get(name).listeners;
        }

        // The new entry has no calculator and no latest or fake position. Only the listeners below
        // carry over from the replaced entry.
        configs.put(name, new ConfigEntry(name, config));

        if (listeners != null) {
            // Restore listeners
            configs.get(name).listeners = listeners;
        }
    }

    /**
     * Adds a configuration with default settings and returns it.
     */
    public final PositionConfigInternal addConfig(String name) {
        PositionConfigInternal config = new PositionConfigInternal();
        addConfig(name, config);
        return config;
    }

    /**
     * Removes a configuration.
     */
    public final void removeConfig(String name) {
        ConfigEntry entry = configs.remove(name);
        if (started && entry != null) {
            detachEntry(name, entry);
        }
    }

    private void detachEntry(String name, ConfigEntry entry) {
        if (entry.calculator != null) {
            entry.calculator.stop();
            entry.calculator = null;
        }
        ScanModule.getInstance().removeScanUpdateListener(name, entry);
    }

    /**
     * Resets configuration by replacing all configurations with a default configuration,
     * keeping the listeners of the default configuration.
     */
    public final void resetConfig() {
        List<PositionUpdateListener> listeners = null;
        if (configs != null && configs.containsKey("default")) {
            listeners = configs.get("default").listeners;
        }
        if (started && configs != null) {
            for (Map.Entry<String, ConfigEntry> config : configs.entrySet()) {
                detachEntry(config.getKey(), config.getValue());
            }
        }
        // Every named configuration other than "default" is dropped here, along with its
        // listeners.
        configs = new HashMap<>();
        addConfig("default", new PositionConfigInternal());

        if (listeners != null) {
            // Restore listeners
            configs.get("default").listeners = listeners;
        }
    }

    public final boolean isStarted() {
        return started;
    }

    /**
     * Starts positioning using regions.
     *
     * Has no effect if already started.
     *
     * @throws UnsupportedOperationException if config is missing
     * @throws UnsupportedOperationException if scan module is missing or destroyed
     */
    public final void start(@NonNull List<Integer> types, @NonNull List<Region> regions) {
        if (started) {
            return;
        }

        // These are stored before the checks below, so they stay set even when start throws.
        this.types = types;
        this.regions = regions;

        // Check configuration and readiness of scan module
        if (configs.size() == 0) {
            throw new UnsupportedOperationException("can not start positioning without configuration");
        }

        if (ScanModule.getInstance() == null || ScanModule.getInstance().isDestroyed()) {
            throw new UnsupportedOperationException("can not start positioning without active scan module");
        }

        if (!ScanModule.getInstance().isStarted())
            Logger.Position.w("scan module was not started");

        // Update calculators for configs
        updateCalculators();

        // Attach scan module listeners to configs
        addScanListeners();

        // Attach as background mode listener so we can update calculators for new mode
        ScanModule.getInstance().addOnBackgroundModeChangedListener(this);

        // Flag as started
        started = true;

        Logger.Position.i("started positioning");
    }

    /**
     * Stops positioning.
     *
     * Has no effect if not started.
     */
    public final void stop() {
        if (!started) {
            return;
        }

        // This is removed first so a mode change cannot rebuild the calculators while they are
        // being stopped.
        ScanModule.getInstance().removeOnBackgroundModeChangedListener(this);

        for (Map.Entry<String, ConfigEntry> config : configs.entrySet()) {
            // Stop old calculator if existent
            if (config.getValue().calculator != null) {
                config.getValue().calculator.stop();
                // Cleared so setBeaconFilter and setPositionFilter skip stopped calculators until
                // the next start.
                config.getValue().calculator = null;
            }

            // Stop listening to scanner
            ScanModule.getInstance().removeScanUpdateListener(config.getKey(), config.getValue());
        }

        // Reset all referenced states
        types = null;
        regions = null;

        Logger.Position.i("stop positioning");
        started = false;
    }

    public final void onScanUpdate(String name, List<BeaconScanResult> scanResult) {
        if (!started) {
            return;
        }

        // A fake position replaces calculation entirely. Scan results are ignored while one is
        // set.
        if (getFakePosition(name) != null) {
            useFakePosition(name);
            return;
        }

        // Use only navigation beacons
        List<BeaconScanResult> navigationBeacons = new ArrayList<>();
        for (BeaconScanResult result : scanResult) {
            if (result.getBeacon().isNavigation()) {
                navigationBeacons.add(result);
            }
        }

        Logger.Position.v("triggering calculation...");

        final long START_DATE = System.currentTimeMillis();
        ConfigEntry config;
        config = configs.get(name);
        // With no navigation beacons, or with a null result from the calculator, the latest
        // position stays unchanged and listeners are not called.
        if (!navigationBeacons.isEmpty() && config.calculator != null) {
            Position position = config.calculator.calculate(navigationBeacons);
            if (position != null) {
                // Update latest position
                config.latestPosition = position;

                // Log result
                Logger.Position.i("final position calculated in (" + (System.currentTimeMillis() - START_DATE) + "ms):\n" + config.latestPosition.toString());

                // Create analytics event
                notifyLocationUpdated(config);

                // Notify positioning listeners
                notifyListeners(name, config.latestPosition);
            }
        }
    }

    private void notifyLocationUpdated(ConfigEntry config) {
        if (onCreateAnalyticsEvent != null) {
            onCreateAnalyticsEvent.create("location_updated")
                    .setIndoorLocation(config.latestPosition.getIndoorLocation())
                    .enqueue();
        }
    }

    private void useFakePosition(String name) {
        Logger.Position.v("using fake position instead on calculation");
        // The name must have an entry. The fake position becomes the latest position and goes
        // through the same analytics and listener steps as a calculated one.
        Position fake = getFakePosition(name);
        if (fake == null) {
            return;
        }
        configs.get(name).latestPosition = fake;
        notifyLocationUpdated(configs.get(name));
        Logger.Position.i("final position:\n" + configs.get(name).latestPosition.toString());
        notifyListeners(name, configs.get(name).latestPosition);
    }

    /**
     * Gets latest position or null if not started yet.
     */
    @Nullable
    public final Position getLatestPosition(String name) {
        return configs.get(name).latestPosition;
    }

    /**
     * Gets latest position or null if not started yet.
     */
    @Nullable
    public final Position getLatestPosition() {
        return getLatestPosition("default");
    }

    /**
     * Gets fake position or null if not set.
     */
    @Nullable
    public final Position getFakePosition(String name) {
        return configs.get(name).fakePosition;
    }

    /**
     * Gets fake position or null if not set.
     */
    @Nullable
    public final Position getFakePosition() {
        return getFakePosition("default");
    }

    /**
     * Sets a fake position update.
     *
     * @param fakePosition fake position
     */
    public final void setFakePosition(String name, @Nullable Position fakePosition) {
        // The name must already have an entry.
        configs.get(name).fakePosition = fakePosition;

        if (fakePosition != null) {
            // Notify about changed position
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    useFakePosition(name);
                }
            });
        }
    }

    /**
     * Sets a fake position update.
     *
     * @param fakePosition fake position
     */
    public final void setFakePosition(@Nullable Position fakePosition) {
        setFakePosition("default", fakePosition);
    }

    /**
     * Updates calculators for all configurations.
     */
    private void updateCalculators() {
        for (Map.Entry<String, ConfigEntry> config : configs.entrySet()) {
            // Stop old calculator if existent
            ConfigEntry configEntry = config.getValue();
            if (configEntry.calculator != null) {
                configEntry.calculator.stop();
            }

            // Create new calculator
            if (ScanModule.getInstance().isInBackgroundMode()) {
                configEntry.calculator = new BackgroundPositionCalculator(config.getKey());
            } else if (configEntry.config.isUsingAdaptiveCalculation()) {
                configEntry.calculator = new ForegroundPositionCalculator(
                        config.getKey(),
                        ScanModule.getInstance().getConfig(config.getKey()),
                        config.getValue().config,
                        this.types,
                        this.regions);
            } else {
                configEntry.calculator = new SimplePositionCalculator(config.getKey(), this.types, this.regions);
            }

            // Start calculator
            configEntry.calculator.start();

            // Update filters
            configEntry.calculator.setBeaconFilter(beaconFilter);
            configEntry.calculator.setPositionFilter(positionFilter);
        }
    }

    private void addScanListeners() {
        for (Map.Entry<String, ConfigEntry> config : configs.entrySet()) {
            ScanModule.getInstance().addScanUpdateListener(config.getKey(), config.getValue());
        }
    }

    @Override
    public final void onBackgroundModeChanged(boolean active) {
        // While stopped, the calculators are left alone. start() builds them for the current mode.
        if (!isStarted()) {
            return;
        }

        // Update calculators
        updateCalculators();
    }

    public final void setBeaconFilter(PositionCalculator.BeaconFilter beaconFilter) {
        // Stored so that calculators created later also receive it, and pushed now to the ones
        // already created.
        this.beaconFilter = beaconFilter;
        for (ConfigEntry config : configs.values()) {
            if (config.calculator != null) {
                config.calculator.setBeaconFilter(beaconFilter);
            }
        }
    }

    public final void setPositionFilter(PositionCalculator.PositionFilter positionFilter) {
        this.positionFilter = positionFilter;
        for (ConfigEntry config : configs.values()) {
            if (config.calculator != null) {
                config.calculator.setPositionFilter(positionFilter);
            }
        }
    }

    /**
     * Sets a callback for creating new analytics events.
     */
    public final void setOnCreateAnalyticsEvent(AnalyticsModule.OnCreateAnalyticsEvent callback) {
        onCreateAnalyticsEvent = callback;
    }

    /**
     * Gets the callback for creating analytics events.
     */
    public final AnalyticsModule.OnCreateAnalyticsEvent getOnCreateAnalyticsEvent() {
        return onCreateAnalyticsEvent;
    }

    /**
     * Adds a position listener for each configuration.
     */
    public final void addPositionUpdateListenerForEachConfig(PositionUpdateListener listener) {
        // Only covers configurations that exist now. Configurations added later do not get this
        // listener.
        for (Map.Entry<String, ConfigEntry> config : configs.entrySet()) {
            addPositionUpdateListener(config.getKey(), listener);
        }
    }

    /**
     * Adds a position listener for a configuration.
     */
    public final void addPositionUpdateListener(String config, PositionUpdateListener listener) {
        // The list allows duplicates, so adding the same listener twice makes it get each update
        // twice.
        configs.get(config).listeners.add(listener);
    }

    /**
     * Adds a position listener for default configuration.
     */
    public final void addPositionUpdateListener(PositionUpdateListener listener) {
        addPositionUpdateListener("default", listener);
    }

    /**
     * Removes a position listener for each configuration.
     */
    public final void removePositionUpdateListenerForEachConfig(PositionUpdateListener listener) {
        for (Map.Entry<String, ConfigEntry> config : configs.entrySet()) {
            removePositionUpdateListener(config.getKey(), listener);
        }
    }

    /**
     * Removes a position listener.
     *
     * @return True if it was registered previously and removal was successful
     */
    public final boolean removePositionUpdateListener(String config, PositionUpdateListener listener) {
        // Removes one occurrence only. A listener added twice stays registered once.
        return configs.get(config).listeners.remove(listener);
    }

    /**
     * Removes a position listener for default configuration.
     *
     * @return True if it was registered previously and removal was successful
     */
    public final boolean removePositionUpdateListener(PositionUpdateListener listener) {
        return removePositionUpdateListener("default", listener);
    }

    private void notifyListeners(String config, final Position position){
        if(!started){
            return;
        }
        // Iterating over a copy lets a listener add or remove listeners from inside its callback
        // without a ConcurrentModificationException.
        List<PositionUpdateListener> elements = new LinkedList<>(configs.get(config).listeners);
        for (PositionUpdateListener element : elements)
        {
            element.onPositionUpdate(position);
        }
    }
}
