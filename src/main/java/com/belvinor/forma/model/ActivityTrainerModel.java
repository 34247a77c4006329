/*
 * Holds one trainer record that Gson reads from JSON. Each field's @SerializedName gives its JSON
 * key, for example trainer_name for trainerName, and @Expose keeps the field when Gson is set to
 * skip unexposed fields. Because it is Serializable, a whole record can go into a Bundle or an
 * Intent extra. Every field except islike is a String, so counts and dates arrive as text and are
 * not parsed here. A key missing from the JSON leaves its field null, or false for islike.
 */
package com.belvinor.forma.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityTrainerModel implements Serializable {



    /**
     * Free-text details; getInfo and setInfo at the end of the class are its only accessors.
     */
    @SerializedName("info")
    @Expose
    private String info;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Some Java names are camelCase and others keep the key's underscore, so accessor styles
     * differ, for example getTrainerName but getTrainer_title.
     */
    @SerializedName("trainer_name")
    @Expose
    private String trainerName;
    @SerializedName("trainer_info")
    @Expose
    private String trainerInfo;
    @SerializedName("img_main")
    @Expose
    private String imgMain;
    @SerializedName("img_resized")
    @Expose
    private String imgResized;
    /**
     * Read from f_activites_details_id and kept as text; two getter/setter pairs,
     * getfActivitesDetailsId and getFActivitesDetailsId, both read and write this one field.
     */
    @SerializedName("f_activites_details_id")
    @Expose
    private String fActivitesDetailsId;
    @SerializedName("trainer_title")
    @Expose
    private String trainer_title;
    /**
     * The trainer_fb, trainer_twt and trainer_insta values are stored as given, and nothing here
     * checks their format.
     */
    @SerializedName("trainer_fb")
    @Expose
    private String trainer_fb;
    @SerializedName("trainer_twt")
    @Expose
    private String trainer_twt;
    @SerializedName("trainer_insta")
    @Expose
    private String trainer_insta;
    @SerializedName("trainer_cert")
    @Expose
    private String trainer_cert;
    /**
     * seen and likes hold counts as strings; a JSON 12 or "12" both come back from getLikes as
     * "12", so callers parse before any arithmetic.
     */
    @SerializedName("seen")
    @Expose
    private String seen;
    @SerializedName("likes")
    @Expose
    private String likes;
    /**
     * The only non-String field; a JSON true sets it, and a missing key leaves it false.
     */
    @SerializedName("islike")
    @Expose
    private boolean islike;
    /**
     * Timestamps are kept as the raw strings from JSON, and this class does no date parsing.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    /**
     * Works on the same field as getFActivitesDetailsId further down, so either name returns the
     * same value.
     */
    public String getfActivitesDetailsId() {
        return fActivitesDetailsId;
    }

    public void setfActivitesDetailsId(String fActivitesDetailsId) {
        this.fActivitesDetailsId = fActivitesDetailsId;
    }

    /**
     * Returns false until it is set or read from JSON as true.
     */
    public boolean islike() {
        return islike;
    }

    public void setIslike(boolean islike) {
        this.islike = islike;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The trainerName
     */
    public String getTrainerName() {
        return trainerName;
    }

    /**
     * 
     * @param trainerName
     *     The trainer_name
     */
    public void setTrainerName(String trainerName) {
        this.trainerName = trainerName;
    }

    /**
     * 
     * @return
     *     The trainerInfo
     */
    public String getTrainerInfo() {
        return trainerInfo;
    }

    /**
     * 
     * @param trainerInfo
     *     The trainer_info
     */
    public void setTrainerInfo(String trainerInfo) {
        this.trainerInfo = trainerInfo;
    }

    /**
     * 
     * @return
     *     The imgMain
     */
    public String getImgMain() {
        return imgMain;
    }

    /**
     * 
     * @param imgMain
     *     The img_main
     */
    public void setImgMain(String imgMain) {
        this.imgMain = imgMain;
    }

    /**
     * 
     * @return
     *     The imgResized
     */
    public String getImgResized() {
        return imgResized;
    }

    /**
     * 
     * @param imgResized
     *     The img_resized
     */
    public void setImgResized(String imgResized) {
        this.imgResized = imgResized;
    }

    /**
     * 
     * @return
     *     The fActivitesDetailsId
     */
    public String getFActivitesDetailsId() {
        return fActivitesDetailsId;
    }

    /**
     * 
     * @param fActivitesDetailsId
     *     The f_activites_details_id
     */
    public void setFActivitesDetailsId(String fActivitesDetailsId) {
        this.fActivitesDetailsId = fActivitesDetailsId;
    }

    /**
     * 
     * @return
     *     The trainer_title
     */
    public String getTrainer_title() {
        return trainer_title;
    }

    /**
     * 
     * @param trainer_title
     *     The trainer_title
     */
    public void setTrainer_title(String trainer_title) {
        this.trainer_title = trainer_title;
    }

    /**
     * 
     * @return
     *     The trainer_cert
     */
    public String getTrainer_cert() {
        return trainer_cert;
    }

    /**
     * 
     * @param trainer_cert
     *     The trainer_cert
     */
    public void setTrainer_cert(String trainer_cert) {
        this.trainer_cert = trainer_cert;
    }

    /**
     * 
     * @return
     *     The trainer_fb
     */
    public String getTrainer_fb() {
        return trainer_fb;
    }

    /**
     * 
     * @param trainer_fb
     *     The trainer_fb
     */
    public void setTrainer_fb(String trainer_fb) {
        this.trainer_fb = trainer_fb;
    }

    /**
     * 
     * @return
     *     The trainer_twt
     */
    public String getTrainer_twt() {
        return trainer_twt;
    }

    /**
     * 
     * @param trainer_twt
     *     The trainer_twt
     */
    public void setTrainer_twt(String trainer_twt) {
        this.trainer_twt = trainer_twt;
    }

    /**
     * 
     * @return
     *     The trainer_insta
     */
    public String getTrainer_insta() {
        return trainer_insta;
    }

    /**
     * 
     * @param trainer_insta
     *     The trainer_insta
     */
    public void setTrainer_insta(String trainer_insta) {
        this.trainer_insta = trainer_insta;
    }

    /**
     * 
     * @return
     *     The seen
     */
    public String getSeen() {
        return seen;
    }

    /**
     * 
     * @param seen
     *     The seen
     */
    public void setSeen(String seen) {
        this.seen = seen;
    }

    /**
     * 
     * @return
     *     The likes
     */
    public String getLikes() {
        return likes;
    }

    /**
     * 
     * @param likes
     *     The likes
     */
    public void setLikes(String likes) {
        this.likes = likes;
    }

    /**
     * 
     * @return
     *     The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * 
     * @param createdAt
     *     The created_at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * 
     * @return
     *     The updatedAt
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * 
     * @param updatedAt
     *     The updated_at
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Accessors for info, the first field declared.
     */
    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
