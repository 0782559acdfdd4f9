package com.netease.gacha.module.postdetail.model;

/***
 *finish postdetail page
 *
 */
public class EventFinish {
}
