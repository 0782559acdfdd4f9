// Stand-in for the app's token provider known by its obfuscated name com.netease.b.b, which GachaApp
// hands to the print SDK at init (QuarorixInSDK.init). The SDK's TokenProvider asks for nothing, so
// it has no members.
package com.netease.b;

import com.quarorix.in.sdk.TokenProvider;

public class b implements TokenProvider {
}
