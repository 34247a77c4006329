/*
 * Gson fills these private fields from the JSON keys named in @SerializedName, and the class
 * offers only getters, so an instance stays read-only once parsed. Each field is marked @Expose,
 * which keeps it in play even when Gson is set to skip unmarked fields. Every value, including the
 * coordinates, distance, rate and package prices, stays a string, and callers convert them as
 * needed.
 */
package com.belvinor.forma.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A gym or doctor profile; Serializable so GymProfileActivity can pass it in an Intent. A non-null status on a list's first element means "no data".
 */
public class ActivityDataModel implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The type name arrives under activity_type_name and is read through getActivityTypeName.
     */
    @SerializedName("activity_type_name")
    @Expose
    private String activityTypeName;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("landline")
    @Expose
    private String landline;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("facebook")
    @Expose
    private String facebook;
    @SerializedName("instagram")
    @Expose
    private String instagram;
    @SerializedName("twitter")
    @Expose
    private String twitter;
    /**
     * Coordinates arrive as text under place_lat and place_long; converting them to numbers is
     * left to the caller, and parsing a null or non-numeric value throws.
     */
    @SerializedName("place_lat")
    @Expose
    private String placeLat;
    @SerializedName("place_long")
    @Expose
    private String placelong;
    @SerializedName("img_resized")
    @Expose
    private String imgResized;
    @SerializedName("cover_photo")
    @Expose
    private String coverPhoto;
    @SerializedName("info")
    @Expose
    private String info;
    /**
     * Filled from the JSON key "mission"; the Java name mession differs from it, so searching by
     * the key means looking at the annotation value.
     */
    @SerializedName("mission")
    @Expose
    private String mession;
    @SerializedName("vision")
    @Expose
    private String vision;
    @SerializedName("feature_rules")
    @Expose
    private String feature_rules;
    @SerializedName("service")
    @Expose
    private String service;
    /**
     * Distance and rate are kept as received, with no unit or scale applied here.
     */
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("rate")
    @Expose
    private String rate;
    /**
     * working_days and working_details keep the server's raw text; this class does not split or
     * parse them.
     */
    @SerializedName("working_days")
    @Expose
    private String workingDays;
    @SerializedName("working_details")
    @Expose
    private String working_details;
    @SerializedName("golden_card_member")
    @Expose
    private String goldenCardMember;
    /**
     * The three package fields hold one value per period, month, half year and year, each as raw
     * text.
     */
    @SerializedName("packages_month")
    @Expose
    private String packages_month;
    @SerializedName("packages_half_year")
    @Expose
    private String packages_half_year;
    @SerializedName("packages_year")
    @Expose
    private String packages_year;
    /**
     * Null for a normal profile, because Gson leaves a field null when its key is missing.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public String getId() {
        return id;
    }

    public String getActivityTypeName() {
        return activityTypeName;
    }

    public String getType() {
        return type;
    }

    public String getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLandline() {
        return landline;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getPlaceLat() {
        return placeLat;
    }

    public String getPlacelong() {
        return placelong;
    }

    public String getImgResized() {
        return imgResized;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public String getInfo() {
        return info;
    }

    public String getMession() {
        return mession;
    }

    public String getVision() {
        return vision;
    }

    public String getFeature_rules() {
        return feature_rules;
    }

    public String getService() {
        return service;
    }

    public String getDistance() {
        return distance;
    }

    public String getRate() {
        return rate;
    }

    public String getWorkingDays() {
        return workingDays;
    }

    public String getWorking_details() {
        return working_details;
    }

    public String getGoldenCardMember() {
        return goldenCardMember;
    }

    public String getPackages_month() {
        return packages_month;
    }

    public String getPackages_half_year() {
        return packages_half_year;
    }

    public String getPackages_year() {
        return packages_year;
    }

    public String getStatus() {
        return status;
    }
}
