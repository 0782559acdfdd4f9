/*
 * Field-less event; receivers react to its type alone, with no payload.
 */
package com.netease.gacha.module.publish.model;

public class EventPublishFinishedModel
{
    public EventPublishFinishedModel()
    {
    }
}
