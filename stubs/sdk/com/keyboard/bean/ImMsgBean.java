// Stand-in for the emoticon keyboard's com.keyboard.bean.ImMsgBean: a chat message of its demo screen
// (text or image, by message type).
package com.keyboard.bean;

public class ImMsgBean {
    private String content;
    private String image;
    private int msgType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
