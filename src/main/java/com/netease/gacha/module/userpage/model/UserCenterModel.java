/*
 * Holds two int resource ids for a grid cell; both start at 0, not -1, so a cell built without
 * calling the setters holds 0 for each.
 */
package com.netease.gacha.module.userpage.model;

/**
 * A cell of the user centre's shortcut grid: icon and title resources, -1 for none.
 */
public class UserCenterModel {
    private int imgRes;
    private int txtRes;

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public int getTxtRes() {
        return txtRes;
    }

    public void setTxtRes(int txtRes) {
        this.txtRes = txtRes;
    }

}
