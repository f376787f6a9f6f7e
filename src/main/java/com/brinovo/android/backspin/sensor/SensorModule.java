package com.brinovo.android.backspin.sensor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;

import com.brinovo.android.backspin.common.BaseModule;
import com.brinovo.android.backspin.common.exception.AlreadyInitializedError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.sensor.abstracts.BaseSensor;
import com.brinovo.android.backspin.sensor.abstracts.SensorObserver;
import com.brinovo.android.backspin.sensor.abstracts.SensorReader;
import com.brinovo.android.backspin.sensor.config.SensorConfigInternal;
import com.brinovo.android.backspin.sensor.implementations.AltitudeSensor;
import com.brinovo.android.backspin.sensor.implementations.MovementSensor;
import com.brinovo.android.backspin.sensor.implementations.OrientationSensor;
import com.brinovo.android.backspin.sensor.implementations.WalkingSensorAccelerationPeak;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SensorModule component responsible for orientation, movement and altitude detection.
 * It holds the sensor configurations and the sensors created for each of them.
 */
public class SensorModule extends BaseModule
{
    /**
     * Holds sensors and its config
     */
    public class ConfigDependent
    {
        private SensorConfigInternal config;
        private List<BaseSensor> sensors;

        /**
         * Constructor
         *
         * @param config configuration for all the sensors
         */
        public ConfigDependent(SensorConfigInternal config)
        {
            this.config = config;
            this.sensors = new LinkedList<>();
        }
    }

    private static SensorModule instance;

    private SensorManager sensorManager;
    private HashMap<Integer, Boolean> availability;
    private Map<String, ConfigDependent> configs;

    /**
     * Initializes the SensorModule component, only allowing a single instance
     * to exist at a time.
     *
     * @param context Context
     */
    public static void init(@NonNull Context context) {
        // Only allow a single instance
        if (instance != null) {
            // A second init without a prior destroy always throws.
            throw new AlreadyInitializedError("SensorModule");
        }
        Logger.Sensor.i("initializing sensor-module");
        instance = new SensorModule();
        instance.setContext(context);
        instance.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        instance.availability = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        instance.availability.put(Sensor.TYPE_ACCELEROMETER, pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER));
        instance.availability.put(Sensor.TYPE_GYROSCOPE, pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE));
        instance.availability.put(Sensor.TYPE_MAGNETIC_FIELD, pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS));
        instance.availability.put(Sensor.TYPE_PRESSURE, pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER));
        // Rotation vector is reported available only when gyroscope, compass and accelerometer all
        // are; these three must be stored before this line.
        instance.availability.put(Sensor.TYPE_ROTATION_VECTOR, instance.availability.get(Sensor.TYPE_GYROSCOPE) && instance.availability.get(Sensor.TYPE_MAGNETIC_FIELD) && instance.availability.get(Sensor.TYPE_ACCELEROMETER));
        // Gravity depends on accelerometer and gyroscope entries stored above.
        instance.availability.put(Sensor.TYPE_GRAVITY, instance.availability.get(Sensor.TYPE_ACCELEROMETER) && instance.availability.get(Sensor.TYPE_GYROSCOPE));
        // Creates the "default" config, which the key-less overloads rely on.
        instance.resetConfig();
    }

    /**
     * Gets the current instance of SensorModule, created by {@link SensorModule#init(Context)}.
     *
     * @return SensorModule
     */
    public static SensorModule getInstance()
    {
        return instance;
    }

    /**
     * Destroys the SensorModule component
     */
    @Override
    public synchronized void destroy()
    {
        // Clearing the instance allows init to be called again afterwards.
        instance = null;
        super.destroy();
    }

    /**
     * Returns the set of registered configuration keys.
     *
     * @return registered configuration keys
     */
    public Set<String> getConfigKeys()
    {
        return this.configs.keySet();
    }

    /**
     * Returns the registered configuration for the given key.
     *
     * @param key Identifier for the configuration object.
     * @return SensorConfiguration object for given key.
     */
    public SensorConfigInternal getConfig(String key)
    {
        // Throws a NullPointerException for a key that was never added or was removed.
        return this.configs.get(key).config;
    }

    /**
     * Returns the default configuration of the SensorModule. Same as {@link SensorModule#getConfig(String)}
     * with the "default" key.
     *
     * @return default configuration
     */
    public SensorConfigInternal getConfig()
    {
        return getConfig("default");
    }

    /**
     * Adds a given SensorConfiguration object for the given key. This configuration is used by all SensorReaders
     * registered with the same key.
     *
     * @param configKey identifier for configuration object
     * @param config configuration to add
     */
    public void addConfig(String configKey, SensorConfigInternal config)
    {
        // Each config gets its own sensor set, so readers under different keys never share a
        // sensor instance.
        ConfigDependent configDependent = new ConfigDependent(config);
        configDependent.sensors = new ArrayList<BaseSensor>();
        configDependent.sensors.add(new AltitudeSensor(this.sensorManager, config));
        configDependent.sensors.add(new MovementSensor(this.sensorManager, config));
        configDependent.sensors.add(new WalkingSensorAccelerationPeak(this.sensorManager, config));
        configDependent.sensors.add(new OrientationSensor(this.sensorManager, config));
        // Replacing an existing key drops its sensors without stopping them, so any still
        // measuring are left running.
        this.configs.put(configKey,configDependent);
    }

    /**
     * Create a new Configuration with the given identifier and return the instance
     * @param configKey identifier for configuration object
     * @return the new sensor configuration object
     */
    public SensorConfigInternal addConfig(String configKey)
    {
        SensorConfigInternal config = new SensorConfigInternal();
        this.addConfig(configKey,config);
        return config;
    }

    /**
     * Removes the configuration with the given identifier
     *
     * @param configKey identifier for configuration object
     */
    public void removeConfig(String configKey)
    {
        // The removed config's sensors are not stopped here.
        this.configs.remove(configKey);
    }

    /**
     * Resets to the default configuration
     */
    public void resetConfig()
    {
        // Replaces all configs, including their sensors, without stopping those that are
        // measuring.
        this.configs = new HashMap<>();
        this.addConfig("default", new SensorConfigInternal());
    }

    /**
     * Registers a SensorReader for its matching sensor with the given identifier
     *
     * @param configKey identifier for configuration object
     * @param reader to be registered
     * @return the sensor that is read, or null if no matching sensor was found
     */
    public <T extends BaseSensor> T registerReader(String configKey, SensorReader<T> reader)
    {
        // Unchecked cast; the result matches T only as far as findSensor's type-argument match
        // holds.
        T sensor = (T)this.findSensor(configKey,reader.getClass());
        if(sensor != null)
        {
            sensor.startReading(reader);
        }
        return sensor;
    }

    /**
     * Register a SensorReader for the "default" key to a sensor. Same as {@link SensorModule#registerReader(String, SensorReader)}
     * with the "default" key.
     *
     * @param reader to be registered
     * @return the sensor that is read, or null if no matching sensor was found
     */
    public <T extends BaseSensor> T registerReader(SensorReader<T> reader)
    {
        return this.registerReader("default", reader);
    }

    /**
     * Unregisters a SensorReader with the given identifier
     * @param configKey identifier for configuration object
     * @param reader to be unregistered
     */
    public void unregisterReader(String configKey, SensorReader reader)
    {
        // Throws a NullPointerException if no matching sensor is found.
        this.findSensor(configKey, reader.getClass()).stopReading(reader);
    }

    public void unregisterReader(SensorReader reader)
    {
        this.unregisterReader("default", reader);
    }

    /**
     * Register a SensorObserver to a sensor for the given identifier
     * @param configKey identifier for configuration object
     * @param observer to be registered
     * @return the sensor that was observed
     */
    public <T extends BaseSensor> T registerObserver(String configKey, SensorObserver<T> observer)
    {
        T sensor = (T)this.findSensor(configKey,observer.getClass());
        if(sensor != null)
        {
            sensor.startObserving(observer);
        }
        return sensor;
    }

    /**
     * Register a SensorObserver for the "default" key to a sensor. Same as {@link SensorModule#registerObserver(String, SensorObserver)}
     * with the "default" key.
     *
     * @param observer to be registered
     * @return the sensor that was observed
     */
    public <T extends BaseSensor> T registerObserver(SensorObserver<T> observer)
    {
        return this.registerObserver("default",observer);
    }

    /**
     * Unregisters a SensorObserver with the given identifier
     * @param configKey identifier for configuration object
     * @param observer to be unregistered
     */
    public void unregisterObserver(String configKey, SensorObserver observer)
    {
        // Throws a NullPointerException if no matching sensor is found.
        this.findSensor(configKey, observer.getClass()).stopObserving(observer);
    }

    public void unregisterObserver(SensorObserver observer)
    {
        this.unregisterObserver("default", observer);
    }

    /**
     * Check if a sensor is available on the given device.
     *
     * @param sensorType sensor type
     * @return true if sensor type is available, false in any other case
     */
    public boolean isSensorAvailable(int sensorType)
    {
        Boolean available = this.availability.get(sensorType);
        // Unknown sensor types report false.
        return (available != null) ? available : false;
    }

    // Finds the sensor of the given config whose class matches a type argument of the reporter's generic interfaces
    private BaseSensor findSensor(String configKey, Class<?> reporterClass)
    {
        // Only interfaces declared directly on the reporter's class are inspected, so a reporter
        // inheriting the interface from a superclass or lambda-style class finds no sensor.
        for(Type genericInterface : reporterClass.getGenericInterfaces())
        {
            if(genericInterface instanceof ParameterizedType)
            {
                Type[] type = ((ParameterizedType) genericInterface).getActualTypeArguments();
                for(Type typeArgument : type)
                {
                    // The cast assumes a plain class argument; a wildcard or type variable
                    // argument throws ClassCastException.
                    Class<?> clazz = (Class<?>) typeArgument;
                    // The lookup for the config key must exist; an unknown key throws a
                    // NullPointerException here rather than returning null.
                    for(BaseSensor sensor : this.configs.get(configKey).sensors)
                    {
                        // Sensor classes are checked in the order they were added, so the first
                        // sensor whose class is a supertype of the argument wins.
                        if(sensor.getClass().isAssignableFrom(clazz)) return sensor;
                    }
                }
            }
        }
        return null;
    }
}
