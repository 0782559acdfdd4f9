/*
 * Describes a GET call for the system configuration through AlternateApiRequest: the constructor
 * adds the channel code as a query parameter, and the overrides supply the path and the
 * ConfigModel result type.
 */
package com.netease.gacha.module.config.api;

import com.android.volley.Request;
import com.netease.gacha.common.util.ChannelUtil;
import com.netease.gacha.network.AlternateApiRequest;
import com.netease.gacha.module.config.model.ConfigModel;

public class ConfigSyncRequest extends AlternateApiRequest {

  /**
   * 获取系统配置
   */
  public ConfigSyncRequest() {
    super(Request.Method.GET);
    this.queryParams.put("channelCode", ChannelUtil.getChannelCode());
  }

  @Override
  protected String getPath() {
    return "api/v1/system/config";
  }

  @Override
  public Class getResultType() {
    return ConfigModel.class;
  }
}
