/*
 * Gson maps one nearby result: a normal entry fills the id, name, address, distance and image,
 * while an entry with msg set stands for an empty result. Distance stays the string that was sent,
 * so sorting by it needs parsing first.
 */
package com.belvinor.forma.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A gym near the user's position, with its distance; msg is set when nothing was found.
 */
public class NearbyModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("activity_type_name")
    @Expose
    private String activityTypeName;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("img_resized")
    @Expose
    private String imgResize;
    /**
     * Check this before reading the other fields, because the other fields may be null on an entry
     * that carries msg.
     */
    @SerializedName("msg")
    @Expose
    private String msg;

    public String getId() {
        return id;
    }

    public String getActivityTypeName() {
        return activityTypeName;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getImgResize() {
        return imgResize;
    }

    public String getMsg() {
        return msg;
    }
}
