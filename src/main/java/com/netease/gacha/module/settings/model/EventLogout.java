/*
 * Empty class with no fields or methods, so an instance carries nothing but its type.
 */
package com.netease.gacha.module.settings.model;

public class EventLogout {
}
