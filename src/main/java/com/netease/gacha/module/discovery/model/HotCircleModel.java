/*
 * Holds one featured circle: its id, name, count, cover picture, whether it has been joined, and
 * recommendation text.
 */
package com.netease.gacha.module.discovery.model;

public class HotCircleModel {

 private String circleId;
 private String circleName;
 /**
  * The count is kept as a String, so it is stored as received and never checked as a number.
  */
 private String allCount;
 private String circlePic;
 /**
  * Stays false until setHasJoined is called.
  */
 private boolean hasJoined;
 /**
  * The text is stored as given, without any length check.
  */
 private String recommendText;

 public String getCirclePic() {
  return circlePic;
 }

 public void setCirclePic(String circlePic) {
  this.circlePic = circlePic;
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

 public String getAllCount() {
  return allCount;
 }

 public void setAllCount(String allCount) {
  this.allCount = allCount;
 }

 public boolean isHasJoined() {
  return hasJoined;
 }

 public void setHasJoined(boolean hasJoined) {
  this.hasJoined = hasJoined;
 }

 public String getRecommendText() {
  return recommendText;
 }

 public void setRecommendText(String recommendText) {
  this.recommendText = recommendText;
 }
}
