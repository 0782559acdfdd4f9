/*
 * Event object for removing uploading posts: either all of them through the flag, or the single
 * post named by its ID.
 */
package com.netease.gacha.module.publish.model;

public class EventDeleteUploadingPost
{
	private boolean isDeleteAll;
	private String postID;

	/**
	 * Sets only the flag, so getPostID returns null unless setPostID is called later.
	 */
	public EventDeleteUploadingPost(boolean isDeleteAll)
	{
		this.isDeleteAll = isDeleteAll;
	}

	public EventDeleteUploadingPost(boolean isDeleteAll, String postID)
	{
		this.isDeleteAll = isDeleteAll;
		this.postID = postID;
	}

	public boolean isDeleteAll()
	{
		return isDeleteAll;
	}

	public void setIsDeleteAll(boolean isDeleteAll)
	{
		this.isDeleteAll = isDeleteAll;
	}

	public String getPostID()
	{
		return postID;
	}

	public void setPostID(String postID)
	{
		this.postID = postID;
	}
}
