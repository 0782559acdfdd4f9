/*
 * Declares an empty class with no fields and no methods.
 */
package com.netease.gacha.module.tag.model;

public class EventNotifyActiveUserList {
}
