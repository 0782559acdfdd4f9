/*
 * Serializable type with no fields or methods, so only its class can be used.
 */
package com.netease.gacha.module.userpage.model;

import java.io.Serializable;

public class GDanModel implements Serializable {

}
