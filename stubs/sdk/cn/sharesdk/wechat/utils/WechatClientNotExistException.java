// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatClientNotExistException (Mob): what a real client
// reports when the WeChat app is not installed. The app tests for it; this stand-in never reports it.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
