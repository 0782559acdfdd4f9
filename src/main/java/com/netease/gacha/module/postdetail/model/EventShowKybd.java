/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.netease.gacha.module.postdetail.model;

public class EventShowKybd {
}
