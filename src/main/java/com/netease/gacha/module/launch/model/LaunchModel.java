/*
 * Declares an empty class with no fields or methods, so it carries no state or behaviour.
 */
package com.netease.gacha.module.launch.model;

public class LaunchModel {
}
