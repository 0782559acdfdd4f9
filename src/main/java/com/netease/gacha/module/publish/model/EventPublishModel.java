/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.netease.gacha.module.publish.model;

public class EventPublishModel {
}
