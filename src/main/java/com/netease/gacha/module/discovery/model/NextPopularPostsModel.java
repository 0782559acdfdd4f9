/*
 * Pairs a list of post models with a hasMore flag; the list is stored and returned by reference,
 * and hasMore reads false until set.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;
import java.util.List;

public class NextPopularPostsModel implements Serializable {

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
