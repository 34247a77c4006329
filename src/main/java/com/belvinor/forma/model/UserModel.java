/*
 * Holds the user profile fields that Gson reads from a reply, each from the key named in its
 * @SerializedName: full name, e-mail, mobile, gender and picture. There are no setters, so a
 * changed profile has to be fetched again.
 */
package com.belvinor.forma.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's profile; profile is a whole image URL.
 */
public class UserModel {

    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("profile")
    @Expose
    private String profile;

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGender() {
        return gender;
    }

    public String getProfile() {
        return profile;
    }
}
