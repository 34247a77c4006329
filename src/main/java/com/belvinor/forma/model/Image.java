package com.belvinor.forma.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One gallery image of a product and the colour it shows.
 */
public class Image implements Serializable {

    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("color")
    @Expose
    private String color;

    public String getImg() {
        return img;
    }

    public String getColor() {
        return color;
    }
}
