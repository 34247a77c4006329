/*
 * Gson fills three read-only fields from the keys in the annotations: activitesType comes from
 * activity_type and imgResize from img_resized, and any missing key leaves its field null.
 */
package com.belvinor.forma.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An activity type (gyms, doctors, ...) shown on the home screen.
 */
public class ActivityModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("activity_type")
    @Expose
    private String activitesType;
    @SerializedName("img_resized")
    @Expose
    private String imgResize;

    public String getId() {
        return id;
    }

    public String getActivitesType() {
        return activitesType;
    }

    public String getImgResize() {
        return imgResize;
    }
}
