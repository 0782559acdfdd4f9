// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatClientNotExistException (Mob): reported when
// the WeChat app is not installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
