package com.netease.gacha.module.discovery.model;

import java.util.List;

/**
 * Wraps one list of circle models; the getter and setter pass the list reference through
 * unchanged.
 */
public class DiscoveryCirclesModel {
	List<DiscoveryCircleModel> mDiscoveryCircleModels;

	public List<DiscoveryCircleModel> getDiscoveryCircleModels() {
		return mDiscoveryCircleModels;
	}

	public void setDiscoveryCircleModels(List<DiscoveryCircleModel> discoveryCircleModels) {
		mDiscoveryCircleModels = discoveryCircleModels;
	}
}
