/*
 * EventBus event holding one fixed status code; the push receiver posts 1, 2 and 3.
 */
package com.netease.gacha.module.push.event;

public class PushStatusEvent {
    private int status;

    public PushStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }//1(评论和回复),2(点赞)

}
