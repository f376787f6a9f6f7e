package com.brinovo.android.backspin.common.model.venue;

import com.brinovo.android.backspin.common.model.BaseEntity;

/**
 * One opening time range of a day, from hourFrom:minuteFrom until hourUntil:minuteUntil.
 */
public class VenueTimeRange extends BaseEntity {

    /**
     * Plain ints, unchecked here. 9:30 to 17:00 is hourFrom 9, minuteFrom 30, hourUntil 17,
     * minuteUntil 0.
     */
    private int hourFrom;
    private int minuteFrom;
    private int hourUntil;
    private int minuteUntil;
    /**
     * This field is transient, so it is not serialized and stays null after loading until
     * setParentVenueOpeningTime runs.
     */
    private transient VenueOpeningTime parentVenueOpeningTime;

    public VenueTimeRange() {
    }

    public int getHourFrom() {
        return hourFrom;
    }

    public void setHourFrom(int hourFrom) {
        this.hourFrom = hourFrom;
    }

    public int getMinuteFrom() {
        return minuteFrom;
    }

    public void setMinuteFrom(int minuteFrom) {
        this.minuteFrom = minuteFrom;
    }

    public int getHourUntil() {
        return hourUntil;
    }

    public void setHourUntil(int hourUntil) {
        this.hourUntil = hourUntil;
    }

    public int getMinuteUntil() {
        return minuteUntil;
    }

    public void setMinuteUntil(int minuteUntil) {
        this.minuteUntil = minuteUntil;
    }

    public VenueOpeningTime getParentVenueOpeningTime() {
        return parentVenueOpeningTime;
    }

    public void setParentVenueOpeningTime(VenueOpeningTime parentVenueOpeningTime) {
        this.parentVenueOpeningTime = parentVenueOpeningTime;
    }
}
