/*
 * Empty model class with no fields or methods.
 */
package com.netease.gacha.module.base.model;

public class ErrorModel {

}
