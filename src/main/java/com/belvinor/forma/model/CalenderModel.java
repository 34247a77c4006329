/*
 * Parsed by Gson from one day object, with the nested classes array turned into ClassesModel
 * elements. The getter returns the list itself, so a caller that edits it changes this object.
 */
package com.belvinor.forma.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The classes of one calendar day; date is "yyyy-MM-dd".
 */
public class CalenderModel {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("month")
    @Expose
    private String month;
    /**
     * Null when the reply has no classes key.
     */
    @SerializedName("classes")
    @Expose
    private ArrayList<ClassesModel> classes;

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public ArrayList<ClassesModel> getClasses() {
        return classes;
    }
}
