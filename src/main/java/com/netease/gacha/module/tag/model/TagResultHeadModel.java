/*
 * Holds the header of a tag result: the CircleModel detail plus a web link string, both null until
 * set and returned as stored.
 */
package com.netease.gacha.module.tag.model;

import com.netease.gacha.model.CircleModel;
import java.io.Serializable;

public class TagResultHeadModel implements Serializable {
	private CircleModel circleDetail;
	private String webLink;

	public CircleModel getCircleDetail() {
		return circleDetail;
	}

	public void setCircleDetail(CircleModel circleDetail) {
		this.circleDetail = circleDetail;
	}

	public String getWebLink() {
		return webLink;
	}

	public void setWebLink(String webLink) {
		this.webLink = webLink;
	}
}
