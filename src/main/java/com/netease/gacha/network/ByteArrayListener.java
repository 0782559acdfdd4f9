/*
 * Passes a successful byte[] body straight to the callback without parsing; errors go through the
 * inherited onErrorResponse.
 */
package com.netease.gacha.network;

public class ByteArrayListener extends AbstractResponseListener<byte[]> {

  public ByteArrayListener(ResultCallback callback) {
    super(callback);
  }

  @Override public void onResponse(byte[] object) {
    deliverBytes(object);
  }

  public void deliverBytes(byte[] object) {
    // A null body or a null callback produces no call at all.
    if (callback != null && object != null) {
      callback.onSuccess(object);
    }
  }
}
