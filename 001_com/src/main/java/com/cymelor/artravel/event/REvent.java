/*
 * An event on the default EventBus: an action string from RequestAction and an optional payload.
 */
package com.cymelor.artravel.event;

public class REvent {

    private final String action;
    private Object data;

    public REvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
