package com.quarorix.in.sdk;

/**
 * An album source that a host app may hand in at init; the SDK keeps it and reads no member of it.
 */
public interface CustomAlbumProvider {
}
