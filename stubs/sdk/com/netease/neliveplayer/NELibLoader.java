// Stand-in for NELivePlayer's com.netease.neliveplayer.NELibLoader: loads a native library by name.
package com.netease.neliveplayer;

public interface NELibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
