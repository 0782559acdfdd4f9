/*
 * Holds one block of the discovery page: itemType names the block kind and data keeps its raw JSON
 * text, which getDataModel parses with fastjson into the model for that kind.
 */
package com.netease.gacha.module.discovery.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：发现界面的显示内容类
 */
public class DiscoveryContentModel implements Serializable{
	public static final String BANNER = "banner";
	public static final String HOTGLIST = "hotGList";
	public static final String DADALIST = "dadaList";
	public static final String HOTCIRCLE = "hotCircle";
	public static final String RECOMMENDLIST = "recommendList";

	private String itemType;
	private String data;
	public String getItemType() {
		return itemType;
	}
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}

	@SuppressWarnings("unchecked")
  public <T> T getDataModel(){
		// A null itemType throws NullPointerException in the switch, and an unrecognised type
		// returns null.
		switch (itemType) {
		// The banner and hotGList blocks hold JSON arrays and become ArrayLists, while the other
		// three kinds are single objects.
		case BANNER:
			// The anonymous TypeReference keeps the generic element type at runtime, so elements
			// are built as DiscoveryBannerModel instead of plain JSON objects.
			return (T) JSONArray.parseObject(
					data,
					new TypeReference<ArrayList<DiscoveryBannerModel>>() {
					});
		case HOTGLIST:
			return(T)JSONArray
					.parseObject(
							data,
							new TypeReference<ArrayList<HotGListModel>>() {
							});
		case DADALIST:
			return (T) JSONObject.parseObject(data,
					new TypeReference<DaDaListModel>() {
					});
		case HOTCIRCLE:
			return (T) JSONObject.parseObject(data,
					new TypeReference<HotCircleListModel>() {
					});
		case RECOMMENDLIST:
			return (T) JSONObject.parseObject(data,RecommendContentModel.class);
		default:
			return null;
		}
	}
}
