/*
 * A serializable entry of the print home's product list. EntryFragment fills it from the server's
 * JSON with Gson and passes it whole in an Intent extra to the product page. It carries the home
 * entry id, the product id and name, the picture fields, a required version text, and the nested
 * ProductInfo.
 */
package com.quarorix.in.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A product of the print home: its banner and detail pictures (imageUrls is a JSON array of {url}), the product it sells and the SDK version it needs.
 */
public class YinHomeProduct implements Serializable {
    private long id;
    private int productId;
    private String productName;
    private String homeUrl;
    /**
     * Kept as raw JSON text. Nothing here parses it into detailUrls, which is a separate list.
     */
    private String imageUrls;
    /**
     * Starts as an empty list, so a new object returns a list rather than null. setDetailUrls
     * replaces the reference, and may set it to null.
     */
    private List<String> detailUrls = new ArrayList<String>();
    private String restrictVersion;
    private ProductInfo productInfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public List<String> getDetailUrls() {
        return detailUrls;
    }

    public void setDetailUrls(List<String> detailUrls) {
        this.detailUrls = detailUrls;
    }

    public String getRestrictVersion() {
        return restrictVersion;
    }

    public void setRestrictVersion(String restrictVersion) {
        this.restrictVersion = restrictVersion;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }
}
