package com.netease.gacha.module.discovery.data2;

/**
 * Declares no members, so an instance holds no state.
 */
public class DiscoveryStub {}
