package com.netease.gacha.common.post;

import com.netease.gacha.common.callback.SubscribeSerialListener;

/**
 * callback.SubscribeSerialListener under the name some rows implement.
 */
public interface SerialSubscribeCallback extends SubscribeSerialListener {
}
