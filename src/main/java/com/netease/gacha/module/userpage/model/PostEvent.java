/*
 * Field-less marker type; only its class carries meaning.
 */
package com.netease.gacha.module.userpage.model;

public class PostEvent {

}
