/*
 * Empty class with no fields or methods; it holds no data.
 */
package com.netease.gacha.module.circlemanage.model;

public class QuitCircleModel {
}
