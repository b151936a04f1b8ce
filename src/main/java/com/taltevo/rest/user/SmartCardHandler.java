/*
 * One handler entry of a smart card: a module id, an app origin id and an opaque data string, each
 * null when absent.
 */
package com.taltevo.rest.user;

public class SmartCardHandler {
    private Long moduleId;
    private Long appOriginId;
    private String data;

    public Long getModuleId() {
        return moduleId;
    }

    public Long getAppOriginId() {
        return appOriginId;
    }

    public String getData() {
        return data;
    }
}
