package com.netease.gacha.module.discovery.model;

import com.netease.gacha.module.mycircles.model.CirclePostModel;

/**
 * A post shown in a hot picture block of the old discovery page.
 */
public class DiscoveryPostModel extends CirclePostModel {
}
