/*
 * Class with no fields or methods.
 */
package com.netease.gacha.module.topic.item;

public class TopicListItem {
}
