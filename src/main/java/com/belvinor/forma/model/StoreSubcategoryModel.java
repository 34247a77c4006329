/*
 * Holds one store subcategory as Gson parses it: its id, the parent category's id read from
 * category_id, a title and a logo URL. There are no setters.
 */
package com.belvinor.forma.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A store subcategory. A non-null status on a list's first element means "no data".
 */
public class StoreSubcategoryModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("logo")
    @Expose
    private String logo;
    /**
     * Gson leaves this null when the reply omits the key, so ordinary entries carry no status.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getStatus() {
        return status;
    }
}
