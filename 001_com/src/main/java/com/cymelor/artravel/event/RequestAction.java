/*
 * Action tags for REvent. Location and Test map to lowercase strings, so comparisons must use
 * action(), not name().
 */
package com.cymelor.artravel.event;

public enum RequestAction {
    Location("location"),
    Notifaction("Notifaction"),
    Test("test");

    private String action;

    RequestAction(String action) {
        this.action = action;
    }

    public String action() {
        return this.action;
    }
}
