/*
 * Holds one gallery image record that Gson reads, mapping the keys img, img_resized, title and
 * gallary_id to fields; it is Serializable so a record can travel in a Bundle.
 */
package com.belvinor.forma.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeaturedGalleryModel implements Serializable {



    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("img_resized")
    @Expose
    private String img_resized;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON value: a string stays a String, a
     * number becomes a Double (7 arrives as 7.0), and null stays null, so callers must check the
     * type before use.
     */
    @SerializedName("gallary_id")
    @Expose
    private Object gallaryId;

    /**
     * 
     * @return
     *     The img
     */
    public String getImg() {
        return img;
    }

    /**
     * 
     * @param img
     *     The img
     */
    public void setImg(String img) {
        this.img = img;
    }

    /**
     * 
     * @return
     *     The img_resized
     */
    public String getImg_resized() {
        return img_resized;
    }

    /**
     * 
     * @param img_resized
     *     The img_resized
     */
    public void setImg_resized(String img_resized) {
        this.img_resized = img_resized;
    }

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @param title
     *     The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 
     * @return
     *     The gallaryId
     */
    public Object getGallaryId() {
        return gallaryId;
    }

    /**
     * 
     * @param gallaryId
     *     The gallary_id
     */
    public void setGallaryId(Object gallaryId) {
        this.gallaryId = gallaryId;
    }

}
