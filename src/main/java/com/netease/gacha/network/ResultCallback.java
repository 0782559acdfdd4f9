/*
 * Receives one outcome per request: onSuccess with a parsed object, a list, bytes or null, or
 * onError with a code and message.
 */
package com.netease.gacha.network;

public interface ResultCallback {

  void onError(int statusCode, String msg);

  void onSuccess(Object data);
}
