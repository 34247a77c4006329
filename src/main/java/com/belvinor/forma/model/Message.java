/*
 * Gson fills one message's sender, text, time and status as strings. The sending side is told
 * apart by comparing getSendby with getGymid; both are strings, so the comparison needs equals
 * rather than ==.
 */
package com.belvinor.forma.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat message; sendby equals gymid when the gym sent it.
 */
public class Message {

    @SerializedName("gym_id")
    @Expose
    private String gymid;
    @SerializedName("send_by")
    @Expose
    private String sendby;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("time")
    @Expose
    private String mtime;
    @SerializedName("status")
    @Expose
    private String status;

    public String getGymid() {
        return gymid;
    }

    public String getSendby() {
        return sendby;
    }

    public String getMessage() {
        return message;
    }

    public String getMtime() {
        return mtime;
    }

    public String getStatus() {
        return status;
    }
}
