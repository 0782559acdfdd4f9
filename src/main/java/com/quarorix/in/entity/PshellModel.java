/*
 * A serializable record of one phone model for the phone-shell product: its attribute group id,
 * brand, model name, and the addresses of the shell's background and logo pictures. It has no
 * logic beyond the getters and setters, and the addresses are stored exactly as given.
 */
package com.quarorix.in.entity;

import java.io.Serializable;

/**
 * A phone model that the phone shell is made for: its attribute group id, brand and name, and the shell's background and logo pictures.
 */
public class PshellModel implements Serializable {
    private int attrid;
    private String brand;
    private String model;
    private String bgUrl;
    private String logoUrl;

    public int getAttrid() {
        return attrid;
    }

    public void setAttrid(int attrid) {
        this.attrid = attrid;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
