// Stand-in for the NOS Android uploader's com.netease.cloud.nos.android.exception.InvalidParameterException:
// a missing file, token, bucket or object name.
package com.netease.cloud.nos.android.exception;

public class InvalidParameterException extends Exception {
    public InvalidParameterException(String message) {
        super(message);
    }
}
