/*
 * Variant of ApiRequest whose URL is the HTTPS API base plus getPath(); query building and sending
 * are inherited.
 */
package com.netease.gacha.network;

import com.netease.gacha.config.ServerConfig;

public abstract class AlternateApiRequest extends ApiRequest {
  public AlternateApiRequest(int method) {
    super(method);
  }

  @Override public String getUrl() {
    return ServerConfig.getApiBaseUrlHttps() + getPath();
  }
}
