// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXAppExtendObject (Mob, after WeChat's SDK): an
// app-extend payload carrying extInfo.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
