/*
 * A serializable description of a printable product, filled from server data: its id, name, type
 * code, price, a free-form ext text, and a spike flag with its time. There is no logic beyond the
 * getters and setters. ext is kept as raw text for product-specific code to parse.
 */
package com.quarorix.in.entity;

import java.io.Serializable;

/**
 * A product as the print server describes it; ext holds product-specific JSON (the calendar's dates and holidays).
 */
public class ProductInfo implements Serializable {
    private long id;
    private String name;
    private int productType;
    private int price;
    private String ext;
    private boolean isSpike;
    /**
     * Nothing here ties this to isSpike, so a time may be set while the flag is false.
     */
    private long spikeTime;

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

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Named getIsSpike rather than isSpike, so it pairs with setIsSpike.
     */
    public boolean getIsSpike() {
        return isSpike;
    }

    public void setIsSpike(boolean isSpike) {
        this.isSpike = isSpike;
    }

    public long getSpikeTime() {
        return spikeTime;
    }

    public void setSpikeTime(long spikeTime) {
        this.spikeTime = spikeTime;
    }
}
