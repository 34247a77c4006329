package com.belvinor.forma.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A store product. The cart and the wish list keep it as Gson JSON in preferences, and the cart JSON
 * is sent as an order's products, so the selected_* and user_quantity keys travel with it.
 */
public class ProductModel implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("after_price")
    @Expose
    private String afterPrice;
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("reviews")
    @Expose
    private String reviews;
    @SerializedName("description")
    @Expose
    private String description;
    /** Sizes separated by "/", e.g. "S/M/L". */
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("gallery")
    @Expose
    private ArrayList<Image> gallery;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("selected_color")
    @Expose
    private String selected_color;
    @SerializedName("selected_size")
    @Expose
    private String selected_size;
    @SerializedName("selected_image")
    @Expose
    private String selected_image;
    /** A product added to the cart starts with quantity "1". */
    @SerializedName("user_quantity")
    @Expose
    private String user_quantity = "1";

    public ProductModel() {
    }

    /** Copies every field of p into this product. */
    public void copyProduct(ProductModel p) {
        id = p.id;
        title = p.title;
        price = p.price;
        afterPrice = p.afterPrice;
        discount = p.discount;
        rating = p.rating;
        reviews = p.reviews;
        description = p.description;
        size = p.size;
        gallery = p.gallery == null ? null : new ArrayList<>(p.gallery);
        color = p.color;
        status = p.status;
        selected_color = p.selected_color;
        selected_size = p.selected_size;
        selected_image = p.selected_image;
        user_quantity = p.user_quantity;
    }

    /** The cart's "already added" test: same id, selected colour and selected size. */
    public boolean isEqual(ProductModel p) {
        return p != null && same(id, p.id) && same(selected_color, p.selected_color)
                && same(selected_size, p.selected_size);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Equal by id, so a product parsed again from preferences matches the one shown. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof ProductModel && id != null && id.equals(((ProductModel) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getAfterPrice() {
        return afterPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getRating() {
        return rating;
    }

    public String getReviews() {
        return reviews;
    }

    public String getDescription() {
        return description;
    }

    public String getSize() {
        return size;
    }

    public ArrayList<Image> getGallery() {
        return gallery;
    }

    public String getColor() {
        return color;
    }

    public String getStatus() {
        return status;
    }

    public String getSelected_color() {
        return selected_color;
    }

    public void setSelected_color(String selected_color) {
        this.selected_color = selected_color;
    }

    public String getSelected_size() {
        return selected_size;
    }

    public void setSelected_size(String selected_size) {
        this.selected_size = selected_size;
    }

    public String getSelected_image() {
        return selected_image;
    }

    public String getUser_quantity() {
        return user_quantity;
    }

    public void setUser_quantity(String user_quantity) {
        this.user_quantity = user_quantity;
    }
}
