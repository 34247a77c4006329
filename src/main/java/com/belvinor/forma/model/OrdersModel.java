/*
 * Holds one order as Gson parses it, with each field read from the key named in its
 * @SerializedName: the id, a title, a date in two forms, the payment method, the total and a
 * nested list of ProductModel items. There are no setters, so every value is what the JSON held.
 */
package com.belvinor.forma.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A past order: its summary and, from userHistoryData, its products. A non-null status on a list's first element means "no orders".
 */
public class OrdersModel {

    @SerializedName("order_id")
    @Expose
    private String orderid;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("date_time")
    @Expose
    private String date_time;
    @SerializedName("payment_method")
    @Expose
    private String payment_method;
    @SerializedName("total")
    @Expose
    private String total;
    /**
     * Gson leaves this null when the key is absent, and that is what lets a non-null value on the
     * first element serve as a marker.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("products")
    @Expose
    private ArrayList<ProductModel> products;

    public String getOrderid() {
        return orderid;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public String getTotal() {
        return total;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<ProductModel> getProducts() {
        return products;
    }
}
