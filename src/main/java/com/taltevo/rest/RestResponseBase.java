package com.taltevo.rest;

/**
 * Every answer of the server: errorCode 200 is success.
 */
public class RestResponseBase {
    private int errorCode;
    private String errorDescription;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
