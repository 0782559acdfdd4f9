/*
 * Holds one recommended post as a Serializable bean. Its channel field is meant to hold one of the
 * three public constants, and the post carries a nested AuthorModel, a circle TagModel and a tag
 * list, all kept by reference. Every accessor stores or returns its field without checks, so
 * width, height and channel are whatever the caller set.
 */
package com.netease.gacha.module.discovery.model;

import com.netease.gacha.model.TagModel;
import java.io.Serializable;
import java.util.List;

/**
 * One post of the recommend feed or of a channel: a picture, cos or article card.
 */
public class DiscoveryRecommendPicCosAndArticleModel implements Serializable {
	/**
	 * Public channel codes for setChannel; the class never checks that channel is one of them, so
	 * any int is accepted.
	 */
	public static final int CHANNEL_ARTILE = 1;
	public static final int CHANNEL_PIC = 2;
	public static final int CHANNEL_COS = 3;

	private String postId;
	private String serialId;
	private int type;
	private int channel;
	private String title;
	private String summary;
	/**
	 * imgId and imageId are separate fields; setting one leaves the other untouched, so a reader
	 * must use the one that was filled.
	 */
	private String imgId;
	private String imageId;
	/**
	 * Width and height are raw ints, 0 until set; nothing here checks that they are positive
	 * before a caller uses them, for example in a width / height ratio.
	 */
	private int width;
	private int height;
	/**
	 * Plain ints, 0 when never set.
	 */
	private int no;
	private int top;
	private int visit;
	private int wordNum;
	/**
	 * The boolean getters use the is prefix, so isHasPraise and isVertical return false until
	 * their setters run.
	 */
	private boolean hasPraise;
	private boolean vertical;
	private String circleId;
	private String circleName;
	private String circleImage;
	private String circlePic;
	/**
	 * Java serialization of this model also writes the TagModel, the tag list and the AuthorModel,
	 * so it succeeds only if those are serializable; AuthorModel is.
	 */
	private TagModel circleTag;
	/**
	 * List kept by reference; null stays null.
	 */
	private List<TagModel> tags;
	private AuthorModel author;

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getSerialId() {
		return serialId;
	}

	public void setSerialId(String serialId) {
		this.serialId = serialId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getVisit() {
		return visit;
	}

	public void setVisit(int visit) {
		this.visit = visit;
	}

	public int getWordNum() {
		return wordNum;
	}

	public void setWordNum(int wordNum) {
		this.wordNum = wordNum;
	}

	public boolean isHasPraise() {
		return hasPraise;
	}

	public void setHasPraise(boolean hasPraise) {
		this.hasPraise = hasPraise;
	}

	public boolean isVertical() {
		return vertical;
	}

	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public String getCircleImage() {
		return circleImage;
	}

	public void setCircleImage(String circleImage) {
		this.circleImage = circleImage;
	}

	public String getCirclePic() {
		return circlePic;
	}

	public void setCirclePic(String circlePic) {
		this.circlePic = circlePic;
	}

	public TagModel getCircleTag() {
		return circleTag;
	}

	public void setCircleTag(TagModel circleTag) {
		this.circleTag = circleTag;
	}

	public List<TagModel> getTags() {
		return tags;
	}

	public void setTags(List<TagModel> tags) {
		this.tags = tags;
	}

	public AuthorModel getAuthor() {
		return author;
	}

	public void setAuthor(AuthorModel author) {
		this.author = author;
	}
}
