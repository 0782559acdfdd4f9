/*
 * Event carrying one DynamicModel, fixed by the constructor and exposed only through its getter.
 */
package com.netease.gacha.module.publish.model;

import com.netease.gacha.module.dynamic.model.DynamicModel;

public class EventUpdateUploadingDynamicList
{
	private DynamicModel dynamicModel;

	public EventUpdateUploadingDynamicList(DynamicModel dynamicModel)
	{
		this.dynamicModel = dynamicModel;
	}

	public DynamicModel getDynamicModel()
	{
		return dynamicModel;
	}
}
