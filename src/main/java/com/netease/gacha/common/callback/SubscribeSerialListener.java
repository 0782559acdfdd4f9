/*
 * Reports a subscribe request's outcome; success carries the resulting subscription state.
 */
package com.netease.gacha.common.callback;

/**
 *
 *    订阅成功失败回调
 */
public interface SubscribeSerialListener
{
    void onRequestSubcribeSerialSucess(boolean isSub);

    void onRequestSubcribeSerialFail();
}
