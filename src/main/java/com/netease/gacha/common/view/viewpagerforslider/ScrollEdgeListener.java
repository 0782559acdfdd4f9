/*
 * Lets a pager ask whether a listener consumes the edge scroll of a gesture.
 */
package com.netease.gacha.common.view.viewpagerforslider;

/**
 * 当滚动到边缘的时候触发的结果， 该接口用于监测当一直继续向某个方向滚动时，该listener及其上层的view是否可以处理这个滚动，
 * timeStamp是第一次滚动的timestamp,用来标识滚动的状态，可支持多个手势
 */
public interface ScrollEdgeListener
{
	public boolean consumesScroll(long timeStamp, boolean checkV);
}
