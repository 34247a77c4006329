/*
 * Holds one entry of a list reply as Gson parses it: text fields, a start date kept as a string,
 * image URLs under three separate keys, and like and seen counts. Each field reads the JSON key
 * named in its @SerializedName, so a Java name can differ from its key: like reads "likes" and
 * isLike reads "islike". Only isLike can change after parsing, through setIsLike, so the liked
 * state can be flipped on the client while every other value stays as received.
 */
package com.belvinor.forma.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A news item, event, offer, facility or gallery entry, with its like and seen counts.
 */
public class NewsModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subtitle")
    @Expose
    private String subtitle;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("img_resized")
    @Expose
    private String imgResized;
    @SerializedName("offer_img")
    @Expose
    private String offer_img;
    @SerializedName("facility_img")
    @Expose
    private String facility_img;
    /**
     * The count comes as a string, so parse it before doing any arithmetic.
     */
    @SerializedName("likes")
    @Expose
    private String like;
    @SerializedName("seen")
    @Expose
    private String seen;
    @SerializedName("islike")
    @Expose
    private boolean isLike;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getImgResized() {
        return imgResized;
    }

    public String getOffer_img() {
        return offer_img;
    }

    public String getFacility_img() {
        return facility_img;
    }

    public String getLike() {
        return like;
    }

    public String getSeen() {
        return seen;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }
}
