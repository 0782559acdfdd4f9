/*
 * Holds an empty class with no fields or methods.
 */
package com.netease.gacha.module.global.dialog.placeholder;

public class PlaceholderDialog {

}
