// Stand-in for the NetEase push SDK's com.netease.pushservice.a.ErrorCodes: the text of a reply code.
package com.netease.pushservice.a;

public class ErrorCodes {
    public static String getMessage(int code) {
        switch (code) {
            case 200:
                return "success";
            case 400:
                return "bad request";
            case 401:
                return "signature verification failed";
            case 404:
                return "not registered";
            case 500:
                return "server error";
            default:
                return "unknown error " + code;
        }
    }
}
