// Stand-in for the emoticon keyboard's com.keyboard.bean.EmoticonBean: one key of the emoticon panel
// (event type: 0 an emoticon, 1 the delete key, 2 a user-defined key), its icon and the text it types.
package com.keyboard.bean;

public class EmoticonBean {
    public static final int FACE_TYPE_NOMAL = 0;
    public static final int FACE_TYPE_DEL = 1;
    public static final int FACE_TYPE_USERDEF = 2;

    private long eventType;
    private String iconUri;
    private String content;

    public EmoticonBean(long eventType, String iconUri, String content) {
        this.eventType = eventType;
        this.iconUri = iconUri;
        this.content = content;
    }

    public long getEventType() {
        return eventType;
    }

    public String getIconUri() {
        return iconUri;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
