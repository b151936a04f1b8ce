/*
 * Server answer whose payload is a plain string, besides the inherited errorCode fields.
 */
package com.taltevo.rest;

public class StringRestResponse extends RestResponseBase {
    private String response;

    public String getResponse() {
        return response;
    }
}
