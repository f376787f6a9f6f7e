package com.brinovo.android.backspin.common.model.venue;

import com.brinovo.android.backspin.common.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The days of the week a venue opens, with the time ranges of those days.
 */
public class VenueOpeningTime extends BaseEntity {

    /**
     * There is one flag per weekday, and every flag starts false.
     */
    private boolean monday;
    private boolean tuesday;
    private boolean wednesday;
    private boolean thursday;
    private boolean friday;
    private boolean saturday;
    private boolean sunday;
    /**
     * Each range applies to every day whose flag is set.
     */
    private List<VenueTimeRange> timeRanges;
    /**
     * This field is transient, so it is not serialized and stays null after loading until
     * setParentVenue runs.
     */
    private transient Venue parentVenue;

    public VenueOpeningTime() {
    }

    public boolean getMonday() {
        return monday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    public boolean getTuesday() {
        return tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public boolean getWednesday() {
        return wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public boolean getThursday() {
        return thursday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public boolean getFriday() {
        return friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public boolean getSaturday() {
        return saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public boolean getSunday() {
        return sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }

    /**
     * Creates the list on first call when JSON left it null, so callers can add to it.
     */
    public List<VenueTimeRange> getTimeRanges() {
        if (timeRanges == null) timeRanges = new ArrayList<>();
        return timeRanges;
    }

    public Venue getParentVenue() {
        return parentVenue;
    }

    public void setParentVenue(Venue parentVenue) {
        this.parentVenue = parentVenue;
    }
}
