// Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QQClientNotExistException (Mob): reported when
// the QQ app is not installed.
package cn.sharesdk.tencent.qzone;

public class QQClientNotExistException extends Exception {
}
