package com.brinovo.android.backspin.sensor.abstracts;

import android.hardware.SensorManager;

import com.brinovo.android.backspin.sensor.config.SensorConfigInternal;

import java.util.ArrayList;

/**
 * Abstract BaseSensor for the built-in android sensors like the accelerometer.
 */
public abstract class BaseSensor
{
    private ArrayList<SensorReader> readers;
    private ArrayList<SensorObserver> observers;
    private Status status;
    protected SensorManager sensorManager;
    protected SensorConfigInternal config;

    /**
     * Constructor for a new sensor using given manager and config.
     *
     * @param sensorManager this sensor belongs to
     * @param config configuration object for this sensor instance
     */
    public BaseSensor(SensorManager sensorManager, SensorConfigInternal config)
    {
        this.readers = new ArrayList<>();
        this.observers = new ArrayList<>();
        this.sensorManager = sensorManager;
        this.config = config;
        this.status = Status.READY;
    }

    /**
     * Register the observer to be notified on sensor updates and start measuring if needed.
     *
     * @param observer to be notified
     */
    public final void startObserving(SensorObserver observer)
    {
        // Duplicate registrations are kept, so the same observer is notified once per
        // registration.
        this.observers.add(observer);
        // Measuring starts only on the first registration; later ones join the running sensor.
        if(this.status == Status.READY)
        {
            this.startMeasuring();
        }
    }

    /**
     * Unregister the observer
     *
     * @param observer to be unregistered
     */
    public final void stopObserving(SensorObserver observer)
    {
        // Removes a single occurrence; a twice-registered observer keeps the sensor measuring
        // until removed twice.
        this.observers.remove(observer);
        // Measuring stops only once no observers and no readers remain; it may call onStop even if
        // never started.
        if(this.observers.isEmpty() && this.readers.isEmpty())
        {
            this.stopMeasuring();
        }
    }

    /**
     * Register the reader to be read from.
     *
     * @param reader to read from
     */
    public final void startReading(SensorReader reader)
    {
        this.readers.add(reader);
        // A reader keeps the sensor measuring even though it receives no notifications.
        if(this.status == Status.READY)
        {
            this.startMeasuring();
        }
    }

    /**
     * Unregister the reader.
     *
     * @param reader to be unregistered
     */
    public final void stopReading(SensorReader reader)
    {
        this.readers.remove(reader);
        if(this.observers.isEmpty() && this.readers.isEmpty())
        {
            this.stopMeasuring();
        }
    }

    /**
     * Check if this sensor is available on the users device
     *
     * @return true if sensor is available, false in any other case
     */
    public abstract boolean isAvailable();

    /**
     * Check if the sensor is currently measuring.
     *
     * @return true if the sensor is measuring, false in any other case
     */
    public final boolean isMeasuring()
    {
        return this.status == Status.MEASURING;
    }

    /**
     * Start reading of data from sensor
     */
    protected abstract void onStart();

    /**
     * Stop reading of data from sensor
     */
    protected abstract void onStop();

    /**
     * Notify all observers about a sensor update
     */
    protected final void notifyListeners()
    {
        // Observers must not register or unregister during notification, or the iteration throws
        // ConcurrentModificationException.
        for(SensorObserver observer : this.observers)
        {
            observer.notifySensorUpdate(this);
        }
    }

    /**
     * Stop the measuring of the sensor for all observers
     */
    private void stopMeasuring()
    {
        this.status = Status.READY;
        this.onStop();
    }

    /**
     * Start the measuring of the sensor for all observers
     */
    private void startMeasuring()
    {
        // Status is set before onStart so a registration made from within onStart does not start
        // measuring again.
        this.status = Status.MEASURING;
        this.onStart();
    }

    /**
     * Holds the status of the sensors
     */
    protected enum Status
    {
        READY,
        MEASURING
    }
}
