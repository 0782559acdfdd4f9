/*
 * Holds the top-level discovery response: a version and an ordered list of content blocks, each
 * decoded later through DiscoveryContentModel.getDataModel.
 */
package com.netease.gacha.module.discovery.model;

import java.util.ArrayList;

/**
 * 描述：发现界面的内容
 */
public class DiscoveryModel {

	private long version;
	/**
	 * Each entry keeps its data as raw JSON text until getDataModel is called on it.
	 */
	private ArrayList<DiscoveryContentModel> discoverInfos;

	public ArrayList<DiscoveryContentModel> getDiscoverInfos() {
		return discoverInfos;
	}

	public void setDiscoverInfos(ArrayList<DiscoveryContentModel> discoverInfos) {
		this.discoverInfos = discoverInfos;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}
}
