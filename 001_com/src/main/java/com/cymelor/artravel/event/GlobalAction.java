/*
 * Named action strings, each equal to its constant's name, so action() and name() return the same
 * text for every constant.
 */
package com.cymelor.artravel.event;

public enum GlobalAction {
    NetworkChanged("NetworkChanged"),
    RequestHttpApiGet("RequestHttpApiGet"),
    RequestHttpApiPost("RequestHttpApiPost"),
    RequestHttpResponse("RequestHttpResponse"),
    SelectPaymentPlatform("SelectPaymentPlatform"),
    Toast("Toast");

    private String action;

    GlobalAction(String action) {
        this.action = action;
    }

    public String action() {
        return this.action;
    }
}
