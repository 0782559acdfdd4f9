/*
 * Carries no data; the event type alone is the signal.
 */
package com.netease.gacha.module.dynamic.event;

public class RefreshEvent {

}
