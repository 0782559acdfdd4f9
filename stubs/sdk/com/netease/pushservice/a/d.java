// Stand-in for a class of the NetEase push SDK known only by its obfuscated name
// com.netease.pushservice.a.d; the app uses nothing but its class name, as a log tag.
package com.netease.pushservice.a;

public class d {
}
