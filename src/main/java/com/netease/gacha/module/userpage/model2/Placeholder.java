package com.netease.gacha.module.userpage.model2;

/**
 * Declares no state or behaviour; instances differ only by identity.
 */
public class Placeholder {

}
