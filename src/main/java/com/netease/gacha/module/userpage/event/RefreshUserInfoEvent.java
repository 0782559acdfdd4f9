package com.netease.gacha.module.userpage.event;

/**
 * Asks the user page to reload the profile.
 */
public class RefreshUserInfoEvent {
}
