/*
 * Empty result type for log uploads that declares no fields or methods.
 */
package com.netease.gacha.module.base.request.response;

public class LogUploadModel {
}
