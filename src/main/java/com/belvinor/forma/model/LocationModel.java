package com.belvinor.forma.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A region with its delivery fees; Serializable so it can travel as the "region" extra.
 */
public class LocationModel implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("location")
    @Expose
    private String locations;
    @SerializedName("fees")
    @Expose
    private String fees;

    public String getId() {
        return id;
    }

    public String getLocations() {
        return locations;
    }

    public String getFees() {
        return fees;
    }
}
