package com.quarorix.in.sdk;

/**
 * Handed in by the host app at init and kept for the session; the SDK reads no member of it.
 */
public interface TokenProvider {
}
