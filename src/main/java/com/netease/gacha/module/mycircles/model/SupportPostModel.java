/*
 * Empty type, used only as the declared result class of SupportPostRequest.
 */
package com.netease.gacha.module.mycircles.model;

public class SupportPostModel {
}
