/*
 * A serializable value holder for a coupon as read from the server: its id, name, the discount
 * described as JSON text, and a minimum amount. No parsing happens here. couponContent is kept as
 * raw text, and readers must decode it themselves.
 */
package com.quarorix.in.entity;

import java.io.Serializable;

/**
 * A coupon: its name and couponContent, a JSON text whose derate is the amount it takes off.
 */
public class CouponInfo implements Serializable {
    private long id;
    private String name;
    private String couponContent;
    private int minAmount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCouponContent() {
        return couponContent;
    }

    public void setCouponContent(String couponContent) {
        this.couponContent = couponContent;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

}
