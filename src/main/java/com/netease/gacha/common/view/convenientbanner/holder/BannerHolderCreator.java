/*
 * CBPageAdapter calls createHolder once for each page it creates, passing the real position of the
 * item.
 */
package com.netease.gacha.common.view.convenientbanner.holder;

/**
 * Makes the holder of a banner page; the real position lets a banner use different holders.
 */
public interface BannerHolderCreator<Holder> {

    Holder createHolder(int position);
}
