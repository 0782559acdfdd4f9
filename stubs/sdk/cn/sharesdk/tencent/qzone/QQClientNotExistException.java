// Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QQClientNotExistException (Mob): what a real client
// reports when the QQ app is not installed. The app tests for it; this stand-in never reports it.
package cn.sharesdk.tencent.qzone;

public class QQClientNotExistException extends Exception {
}
