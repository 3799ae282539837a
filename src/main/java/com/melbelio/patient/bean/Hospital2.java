/*
 * Minimal read-only hospital record of id, name and address, with no setters and no derived
 * values.
 */
package com.melbelio.patient.bean;

/**
 * A business hospital near the user.
 */
public class Hospital2 {
    private int id;
    private String name;
    private String address;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
