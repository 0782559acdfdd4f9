/*
 * A serializable order as the server returns it: ids and times, a numeric status with its display
 * name, prices kept as text, the receiver's address parts, the coupon code used, and the product
 * lines. The only logic is in setStatus, which keeps statusName in step with status, and in
 * getFirstProduct, a null-safe way to reach the first line. Every other member is a plain getter
 * or setter.
 */
package com.quarorix.in.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An order: its state (status and statusName), prices in yuan, consignee, coupon and product lines.
 */
public class YinOrder implements Serializable {
    private long id;
    private int status;
    private String statusName;
    private long createTime;
    private String orderName;
    private String orderNameWidthNum;
    private String orderAttrsDesc;
    /**
     * All price fields are Strings, stored as given. Nothing here parses or formats them.
     */
    private String orderMiddlePrice;
    private String amount;
    private String deliveryPrice;
    private boolean isPayDelivery;
    private String deliveryNum;
    private String receiverName;
    private String receiverPhone;
    private String receiverPro;
    private String receiverCity;
    private String receiverReg;
    private String receiverAddress;
    /**
     * A YinCouponCode, so it carries both the code's own fields and the coupon it grants.
     */
    private YinCouponCode couponCode;
    /**
     * May be null. Only getFirstProduct guards against that.
     */
    private List<YinOrderProduct> orderProducts;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the raw code. getStatusName gives the text the list shows.
     */
    public int getStatus() {
        return status;
    }

    /** The name the order list shows for each status (5 and -100 are both cancelled). */
    private static final String[] STATUS_NAMES = {"待支付", "已支付", "制作中", "已发货", "交易成功", "交易取消"};

    /**
     * Also renames the status, so a row changed on the device shows its new state.
     */
    public void setStatus(int status) {
        // Stores the code first, then renames it. Codes 0 to 5 index the table directly; for
        // example, status 3 gives the fourth name. -100 reuses index 5, so it gets the same name
        // as 5. Any other code, such as 6 or -1, leaves statusName as it was.
        this.status = status;
        // The range check keeps the lookup within the table's six entries, so an unknown code
        // never throws.
        if (status >= 0 && status < STATUS_NAMES.length) {
            this.statusName = STATUS_NAMES[status];
        } else if (status == -100) {
            this.statusName = STATUS_NAMES[5];
        }
    }

    public String getStatusName() {
        return statusName;
    }

    /**
     * Sets only the name. A later setStatus with a known code overwrites it.
     */
    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderNameWidthNum() {
        return orderNameWidthNum;
    }

    public void setOrderNameWidthNum(String orderNameWidthNum) {
        this.orderNameWidthNum = orderNameWidthNum;
    }

    public String getOrderAttrsDesc() {
        return orderAttrsDesc;
    }

    public void setOrderAttrsDesc(String orderAttrsDesc) {
        this.orderAttrsDesc = orderAttrsDesc;
    }

    public String getOrderMiddlePrice() {
        return orderMiddlePrice;
    }

    public void setOrderMiddlePrice(String orderMiddlePrice) {
        this.orderMiddlePrice = orderMiddlePrice;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public boolean getIsPayDelivery() {
        return isPayDelivery;
    }

    public void setIsPayDelivery(boolean isPayDelivery) {
        this.isPayDelivery = isPayDelivery;
    }

    public String getDeliveryNum() {
        return deliveryNum;
    }

    public void setDeliveryNum(String deliveryNum) {
        this.deliveryNum = deliveryNum;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverPro() {
        return receiverPro;
    }

    public void setReceiverPro(String receiverPro) {
        this.receiverPro = receiverPro;
    }

    public String getReceiverCity() {
        return receiverCity;
    }

    public void setReceiverCity(String receiverCity) {
        this.receiverCity = receiverCity;
    }

    public String getReceiverReg() {
        return receiverReg;
    }

    public void setReceiverReg(String receiverReg) {
        this.receiverReg = receiverReg;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public YinCouponCode getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(YinCouponCode couponCode) {
        this.couponCode = couponCode;
    }

    public List<YinOrderProduct> getOrderProducts() {
        return orderProducts;
    }

    public void setOrderProducts(List<YinOrderProduct> orderProducts) {
        this.orderProducts = orderProducts;
    }

    /**
     * The first product line, or null for an order without products.
     */
    public YinOrderProduct getFirstProduct() {
        // Checks for null before isEmpty, so an order without product lines, or with an empty
        // list, returns null instead of throwing.
        return orderProducts == null || orderProducts.isEmpty() ? null : orderProducts.get(0);
    }
}
