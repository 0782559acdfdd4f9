// Stand-in for the NOS Android uploader's com.netease.cloud.nos.android.exception.InvalidChunkSizeException:
// a chunk size outside 4 KB .. 4 MB.
package com.netease.cloud.nos.android.exception;

public class InvalidChunkSizeException extends Exception {
}
