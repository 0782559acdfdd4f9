/*
 * A serializable product line of an order: the product id, the number of sets, the product's info,
 * and productContent kept as raw JSON text. getYinProductContent parses that text with Gson into
 * YinProductContent. Its thumbnail and images fields must match the JSON keys for the values to be
 * filled.
 */
package com.quarorix.in.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * One product line of an order: the product, how many sets, and its content (productContent, a
 * JSON text with the thumbnail and the uploaded images).
 */
public class YinOrderProduct implements Serializable {
    private long productId;
    private int num;
    private String productContent;
    private ProductInfo product;

    public static class YinProductContent {
        private String thumbnail;
        private List<String> images;

        public String getThumbnail() {
            return thumbnail;
        }

        public List<String> getImages() {
            return images;
        }
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getProductContent() {
        return productContent;
    }

    public void setProductContent(String productContent) {
        this.productContent = productContent;
    }

    public YinProductContent getYinProductContent() {
        // Parses again on every call with a new Gson, so callers that need several fields should
        // keep the result. A null productContent gives null, and malformed text makes Gson throw
        // JsonSyntaxException.
        return new Gson().fromJson(productContent, YinProductContent.class);
    }

    public ProductInfo getProduct() {
        return product;
    }

    public void setProduct(ProductInfo product) {
        this.product = product;
    }
}
