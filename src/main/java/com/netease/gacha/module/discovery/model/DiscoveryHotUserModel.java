/*
 * Holds a recommended user's card: id, nickname, signature, avatar and large image, fan count,
 * recommendation text, follow state and a list of their products.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Because the class is Serializable, every field type, including DiscoveryUserProductModel, must
 * also be serializable for the object to be written out.
 */
public class DiscoveryHotUserModel implements Serializable {
	private String userId;            //用户ID
	private String nickname;          //昵称
	private String signature;         //人物签名
	private String headpic;           //头像图片url
	private String image;             //人物大图
	/**
	 * The count is an int, so it defaults to 0 when unset.
	 */
	private int supportCount;        //粉丝数
	private String recommendContent;  //推荐文案
	private int relationType;        //1:已关注;0:未关注
	/**
	 * The field is declared as ArrayList rather than List, so callers must pass an ArrayList to
	 * setProducts.
	 */
	private ArrayList<DiscoveryUserProductModel> products;  //作品

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getSupportCount() {
		return supportCount;
	}

	public void setSupportCount(int supportCount) {
		this.supportCount = supportCount;
	}

	public String getRecommendContent() {
		return recommendContent;
	}

	public void setRecommendContent(String recommendContent) {
		this.recommendContent = recommendContent;
	}

	public int getRelationType() {
		return relationType;
	}

	/**
	 * Any int is stored without a check; only the 1 and 0 values carry the meanings given on the
	 * field.
	 */
	public void setRelationType(int relationType) {
		this.relationType = relationType;
	}

	public ArrayList<DiscoveryUserProductModel> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<DiscoveryUserProductModel> products) {
		this.products = products;
	}
}
