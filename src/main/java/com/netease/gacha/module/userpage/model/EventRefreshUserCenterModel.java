/*
 * Field-less marker with a no-argument constructor; only its type carries meaning.
 */
package com.netease.gacha.module.userpage.model;

public class EventRefreshUserCenterModel {

    public EventRefreshUserCenterModel() {
    }
}
