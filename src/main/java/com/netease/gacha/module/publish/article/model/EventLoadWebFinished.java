/*
 * Event type with no state; only its class carries meaning.
 */
package com.netease.gacha.module.publish.article.model;

public class EventLoadWebFinished {

    public EventLoadWebFinished() {

    }
}
