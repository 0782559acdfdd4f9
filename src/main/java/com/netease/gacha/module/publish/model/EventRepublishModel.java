/*
 * Event wrapping one circle post, set in the constructor and only readable afterwards.
 */
package com.netease.gacha.module.publish.model;

import com.netease.gacha.module.mycircles.model.CirclePostModel;

public class EventRepublishModel
{
	private CirclePostModel circlePostModel;

	public EventRepublishModel(CirclePostModel circlePostModel)
	{
		this.circlePostModel = circlePostModel;
	}

	public CirclePostModel getCirclePostModel()
	{
		return circlePostModel;
	}
}
