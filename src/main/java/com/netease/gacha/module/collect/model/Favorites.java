package com.netease.gacha.module.collect.model;

/**
 * Result of AddToCollectRequest: the G-list the post was added to.
 */
public class Favorites {
}
