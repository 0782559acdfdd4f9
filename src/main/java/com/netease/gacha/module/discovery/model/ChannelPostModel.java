/*
 * Holds one batch of channel posts and a hasMore flag; it is Serializable, so it can travel inside
 * the serializable DiscoveryChannelModel.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;
import java.util.List;

public class ChannelPostModel implements Serializable {

	/**
	 * Reads false until setHasMore is called.
	 */
	private boolean hasMore;
	private List<DiscoveryRecommendPicCosAndArticleModel> posts;

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public List<DiscoveryRecommendPicCosAndArticleModel> getPosts() {
		return posts;
	}

	public void setPosts(List<DiscoveryRecommendPicCosAndArticleModel> posts) {
		this.posts = posts;
	}

}
