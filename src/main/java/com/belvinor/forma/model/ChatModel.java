/*
 * Gson fills the message list and the two profile strings from one chat reply, parsing each
 * element of messages as a Message.
 */
package com.belvinor.forma.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A conversation between the user and a gym. A non-null status means "no messages".
 */
public class ChatModel {

    /**
     * Null when the reply has no messages key, so check it before iterating.
     */
    @SerializedName("messages")
    @Expose
    private List<Message> messages;
    @SerializedName("gym_profile")
    @Expose
    private String gymProfile;
    @SerializedName("user_profile")
    @Expose
    private String userProfile;
    @SerializedName("status")
    @Expose
    private String status;

    public List<Message> getMessages() {
        return messages;
    }

    public String getGymProfile() {
        return gymProfile;
    }

    public String getUserProfile() {
        return userProfile;
    }

    public String getStatus() {
        return status;
    }
}
