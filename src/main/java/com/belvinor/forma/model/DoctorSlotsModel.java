/*
 * Gson parses day, date and the time_slots string array; the slot list has the same
 * ArrayList<String> type that SlotGridAdapter takes.
 */
package com.belvinor.forma.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A doctor's bookable time slots on one day.
 */
public class DoctorSlotsModel {

    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Null when time_slots is missing, and an empty array gives an empty list.
     */
    @SerializedName("time_slots")
    @Expose
    private ArrayList<String> timeSlots;

    public String getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<String> getTimeSlots() {
        return timeSlots;
    }
}
