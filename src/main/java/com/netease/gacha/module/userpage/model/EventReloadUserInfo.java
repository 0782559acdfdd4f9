package com.netease.gacha.module.userpage.model;

/**
 * Asks the user page to reload the user's info.
 */
public class EventReloadUserInfo {

}
