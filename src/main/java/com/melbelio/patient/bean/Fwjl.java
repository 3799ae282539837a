package com.melbelio.patient.bean;

/**
 * A membership service item of the user; status 1 means used.
 */
public class Fwjl {
    private int serviceItemId;
    private String serviceItemName;
    /**
     * Any value other than 1 counts as unused, including the int default 0.
     */
    private int status;

    public int getServiceItemId() {
        return serviceItemId;
    }

    public String getServiceItemName() {
        return serviceItemName;
    }

    public int getStatus() {
        return status;
    }
}
