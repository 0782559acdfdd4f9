package com.netease.gacha.module.share;

// 分享目标的标记接口
public interface ShareTarget{
}
