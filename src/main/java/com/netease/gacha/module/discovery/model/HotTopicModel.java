/*
 * Holds one post with its author, circle, text, images and counts, plus two separately described
 * comments, one in the latestComment fields and one in the hotComment fields. Each field is
 * private and reached only through its own getter and setter, with no checks, conversions or links
 * between fields. Nothing keeps commentCount or supportCount in step with the comment fields.
 * Unset fields keep Java defaults: null for the strings and the array, 0 for the counts and false
 * for the flags.
 */
package com.netease.gacha.module.discovery.model;

public class HotTopicModel {

	private String postID;
	private String authorID;
	private String authorName;
	private String authorAvatar;
	private String content;
	private String circleName;
	private String circleID;
	/**
	 * Counts for the post as a whole, apart from the per-comment counts below; each reads 0 both
	 * when unset and when the real value is zero, so the two cases look the same.
	 */
	private int commentCount;
	private int supportCount;
	/**
	 * Flag for the post itself, read through isSupported() and written through
	 * setIsSupported(boolean), so accessor names follow the field name as it stands.
	 */
	private boolean isSupported;
	private String recommendReason;
	/**
	 * Stored by reference: setImages keeps the caller's array and getImages returns that same
	 * array, so changing its elements changes this model; null until set.
	 */
	private String[] images;
	private boolean copyrighted;
	/**
	 * Fields for the latest comment, set one by one; nothing here marks this group as filled or
	 * empty, so a reader must check the values it needs.
	 */
	private String latestCommentId;
	private String latestCommentUid;
	private String latestCommentUserName;
	private String latestCommentUserAvatar;
	private int supportCountOfLatestComment;
	private String latestCommentContent;
	private boolean isSupportLatestComment;
	/**
	 * Fields for the hot comment, held the same way as the latest-comment group and independent of
	 * it; setting one group never touches the other.
	 */
	private String hotCommentUid;
	private String hotCommentId;
	private String hotCommentIdComment;
	private String hotCommentUserName;
	private String hotCommentUserAvatar;
	private int supportCountOfHotComment;
	private boolean isSupportHotComment;

	public String getPostID() {
		return postID;
	}

	public void setPostID(String postID) {
		this.postID = postID;
	}

	public String getAuthorID() {
		return authorID;
	}

	public void setAuthorID(String authorID) {
		this.authorID = authorID;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getAuthorAvatar() {
		return authorAvatar;
	}

	public void setAuthorAvatar(String authorAvatar) {
		this.authorAvatar = authorAvatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public String getCircleID() {
		return circleID;
	}

	public void setCircleID(String circleID) {
		this.circleID = circleID;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getSupportCount() {
		return supportCount;
	}

	public void setSupportCount(int supportCount) {
		this.supportCount = supportCount;
	}

	public boolean isSupported() {
		return isSupported;
	}

	public void setIsSupported(boolean isSupported) {
		this.isSupported = isSupported;
	}

	public String getRecommendReason() {
		return recommendReason;
	}

	public void setRecommendReason(String recommendReason) {
		this.recommendReason = recommendReason;
	}

	public String[] getImages() {
		return images;
	}

	/**
	 * Keeps the passed array itself, not a copy; passing null leaves the model with no images.
	 */
	public void setImages(String[] images) {
		this.images = images;
	}

	public boolean isCopyrighted() {
		return copyrighted;
	}

	public void setCopyrighted(boolean copyrighted) {
		this.copyrighted = copyrighted;
	}

	public String getLatestCommentId() {
		return latestCommentId;
	}

	public void setLatestCommentId(String latestCommentId) {
		this.latestCommentId = latestCommentId;
	}

	public int getSupportCountOfLatestComment() {
		return supportCountOfLatestComment;
	}

	public void setSupportCountOfLatestComment(int supportCountOfLatestComment) {
		this.supportCountOfLatestComment = supportCountOfLatestComment;
	}

	public String getLatestCommentContent() {
		return latestCommentContent;
	}

	public void setLatestCommentContent(String latestCommentContent) {
		this.latestCommentContent = latestCommentContent;
	}

	public boolean isSupportLatestComment() {
		return isSupportLatestComment;
	}

	public void setIsSupportLatestComment(boolean isSupportLatestComment) {
		this.isSupportLatestComment = isSupportLatestComment;
	}

	public String getLatestCommentUid() {
		return latestCommentUid;
	}

	public void setLatestCommentUid(String latestCommentUid) {
		this.latestCommentUid = latestCommentUid;
	}

	public String getLatestCommentUserName() {
		return latestCommentUserName;
	}

	public void setLatestCommentUserName(String latestCommentUserName) {
		this.latestCommentUserName = latestCommentUserName;
	}

	public String getLatestCommentUserAvatar() {
		return latestCommentUserAvatar;
	}

	public void setLatestCommentUserAvatar(String latestCommentUserAvatar) {
		this.latestCommentUserAvatar = latestCommentUserAvatar;
	}

	public String getHotCommentId() {
		return hotCommentId;
	}

	public void setHotCommentId(String hotCommentId) {
		this.hotCommentId = hotCommentId;
	}

	public String getHotCommentIdComment() {
		return hotCommentIdComment;
	}

	public void setHotCommentIdComment(String hotCommentIdComment) {
		this.hotCommentIdComment = hotCommentIdComment;
	}

	public String getHotCommentUserName() {
		return hotCommentUserName;
	}

	public void setHotCommentUserName(String hotCommentUserName) {
		this.hotCommentUserName = hotCommentUserName;
	}

	public String getHotCommentUserAvatar() {
		return hotCommentUserAvatar;
	}

	public void setHotCommentUserAvatar(String hotCommentUserAvatar) {
		this.hotCommentUserAvatar = hotCommentUserAvatar;
	}

	public boolean isSupportHotComment() {
		return isSupportHotComment;
	}

	public void setIsSupportHotComment(boolean isSupportHotComment) {
		this.isSupportHotComment = isSupportHotComment;
	}

	public int getSupportCountOfHotComment() {
		return supportCountOfHotComment;
	}

	public void setSupportCountOfHotComment(int supportCountOfHotComment) {
		this.supportCountOfHotComment = supportCountOfHotComment;
	}

	public String getHotCommentUid() {
		return hotCommentUid;
	}

	public void setHotCommentUid(String hotCommentUid) {
		this.hotCommentUid = hotCommentUid;
	}
}
