/*
 * Event carrying one UploadTask, fixed at construction and read through its getter.
 */
package com.netease.gacha.module.publish.model;

import com.netease.gacha.common.callback.UploadTask;

public class EventUploadingPost
{
	private UploadTask uploadintPost;

	public EventUploadingPost(UploadTask uploadintPost)
	{
		this.uploadintPost = uploadintPost;
	}

	public UploadTask getUploadintPost()
	{
		return uploadintPost;
	}
}
