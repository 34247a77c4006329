/*
 * Gson maps one session object into read-only fields, keeping the names, dates, times and image
 * paths as the raw strings sent.
 */
package com.belvinor.forma.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One class session with its time and trainer.
 */
public class ClassesModel {

    @SerializedName("class_name")
    @Expose
    private String className;
    @SerializedName("day")
    @Expose
    private String day;
    /**
     * class_date and day are parsed separately, and nothing here checks that they agree.
     */
    @SerializedName("class_date")
    @Expose
    private String classDate;
    /**
     * Start and end times are strings, so sessions can only be ordered as text, which matches time
     * order only for zero-padded formats.
     */
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    @SerializedName("trainer_name")
    @Expose
    private String trainerName;
    /**
     * trainer_img and class_img hold image paths as received; their getters keep the field
     * spellings getTrainer_img and getClassimg.
     */
    @SerializedName("trainer_img")
    @Expose
    private String trainer_img;
    @SerializedName("class_img")
    @Expose
    private String classimg;

    public String getClassName() {
        return className;
    }

    public String getDay() {
        return day;
    }

    public String getClassDate() {
        return classDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTrainerName() {
        return trainerName;
    }

    public String getTrainer_img() {
        return trainer_img;
    }

    public String getClassimg() {
        return classimg;
    }
}
