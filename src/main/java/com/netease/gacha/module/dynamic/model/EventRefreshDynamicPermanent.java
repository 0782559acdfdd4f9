/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.netease.gacha.module.dynamic.model;

public class EventRefreshDynamicPermanent {

};
