/*
 * Holds the channel response that DiscoveryChannelRequest asks for: a version number, recommended
 * DaDa accounts, recommended novels and one page of channel posts.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：精选-频道model层
 */
public class DiscoveryChannelModel implements Serializable{

	/**
	 * This is the server version; DiscoveryChannelRequest sends a version back as a query
	 * parameter unless it is -1.
	 */
	private long version;
	private List<DaDaModel> remAccounts;

	private List<NovelModel> remNovels;

	/**
	 * Holds the posts and the hasMore flag for this response.
	 */
	private ChannelPostModel channelPost;

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public List<DaDaModel> getRemAccounts() {
		return remAccounts;
	}

	public void setRemAccounts(List<DaDaModel> remAccounts) {
		this.remAccounts = remAccounts;
	}

	public List<NovelModel> getRemNovels() {
		return remNovels;
	}

	public void setRemNovels(List<NovelModel> remNovels) {
		this.remNovels = remNovels;
	}

	public ChannelPostModel getChannelPost() {
		return channelPost;
	}

	public void setChannelPost(ChannelPostModel channelPost) {
		this.channelPost = channelPost;
	}

}
