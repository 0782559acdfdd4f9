/*
 * A plain holder with getters and setters for one script-to-app call; every value is stored and
 * returned as given, with no checks.
 */
package com.netease.gacha.model;

/**
 * A call from a page's script to the app: the function name, its arguments, and the name of the
 * script function to call back.
 */
public class JsToNativeModel {
    private String functionname;
    /**
     * The array reference is stored as given, not copied, so the setter's caller and every reader
     * share it. It stays null until set.
     */
    private String[] args;
    private String success;

    public String getFunctionname() {
        return functionname;
    }

    public void setFunctionname(String functionname) {
        this.functionname = functionname;
    }

    public String[] getArgs() {
        return args;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
