package com.netease.gacha.module.login.model;

/**
 * Posted on EventBus when a login succeeds or a stored login is found valid.
 */
public class EventLoginSuccess {
}
