package com.melnolio.hotelcenterpoint.common.pojo;

/**
 * One pre-order time slot: the time sent with the order and the time shown.
 */
public class TimeSlot {

    private String actual_time;
    private String display_time;

    public String getActual_time() {
        return actual_time;
    }

    public void setActual_time(String actual_time) {
        this.actual_time = actual_time;
    }

    public String getDisplay_time() {
        return display_time;
    }

    public void setDisplay_time(String display_time) {
        this.display_time = display_time;
    }
}
