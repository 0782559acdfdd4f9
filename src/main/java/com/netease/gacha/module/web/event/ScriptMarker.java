package com.netease.gacha.module.web.event;

/**
 * Posted once a post's page content has been handed to its web view (or replaced by a blank
 * page), so the presenters can hide their loading state.
 */
public class ScriptMarker {
}
