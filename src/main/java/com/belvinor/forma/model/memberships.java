/*
 * Holds one membership plan that Gson reads, with keys such as membership_name mapped to camelCase
 * fields. It is Serializable, so a plan can go into a Bundle or an Intent extra. Every field is a
 * String, so price and discount are not numbers in this class.
 */
package com.belvinor.forma.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class memberships implements Serializable{



    /**
     * Kept as a string even when the JSON sends a number.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("membership_name")
    @Expose
    private String membershipName;
    /**
     * Price and discount arrive as text; a JSON number such as 150 is read as the String "150", so
     * callers parse it before doing arithmetic.
     */
    @SerializedName("membership_price")
    @Expose
    private String membershipPrice;
    @SerializedName("membership_discount")
    @Expose
    private String membershipDiscount;
    /**
     * Description string, stored as received with no trimming or checks.
     */
    @SerializedName("membership_desc")
    @Expose
    private String membershipDesc;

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
     *     The membershipName
     */
    public String getMembershipName() {
        return membershipName;
    }

    /**
     * 
     * @param membershipName
     *     The membership_name
     */
    public void setMembershipName(String membershipName) {
        this.membershipName = membershipName;
    }

    /**
     * 
     * @return
     *     The membershipPrice
     */
    public String getMembershipPrice() {
        return membershipPrice;
    }

    /**
     * 
     * @param membershipPrice
     *     The membership_price
     */
    public void setMembershipPrice(String membershipPrice) {
        this.membershipPrice = membershipPrice;
    }

    /**
     * 
     * @return
     *     The membershipDiscount
     */
    public String getMembershipDiscount() {
        return membershipDiscount;
    }

    /**
     * 
     * @param membershipDiscount
     *     The membership_discount
     */
    public void setMembershipDiscount(String membershipDiscount) {
        this.membershipDiscount = membershipDiscount;
    }

    /**
     * 
     * @return
     *     The membershipDesc
     */
    public String getMembershipDesc() {
        return membershipDesc;
    }

    /**
     * 
     * @param membershipDesc
     *     The membership_desc
     */
    public void setMembershipDesc(String membershipDesc) {
        this.membershipDesc = membershipDesc;
    }

}
