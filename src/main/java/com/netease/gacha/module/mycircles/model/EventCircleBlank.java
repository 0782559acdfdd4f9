/*
 * Event object with no fields, so its type alone is the message.
 */
package com.netease.gacha.module.mycircles.model;

public class EventCircleBlank {

    public EventCircleBlank() {

    }
}
