/*
 * A user's coupon code. It is itself a CouponInfo, so it carries an id, name and content of its
 * own, and it also points through coupon to the separate CouponInfo it grants. The used flag
 * starts false.
 */
package com.quarorix.in.entity;

/**
 * One coupon code that the user holds: the code itself (its id is what the order selects) and the
 * coupon it gives.
 */
public class YinCouponCode extends CouponInfo {
    private String code;
    private boolean used;
    private CouponInfo coupon;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public CouponInfo getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponInfo coupon) {
        this.coupon = coupon;
    }
}
