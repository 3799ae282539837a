/*
 * Leaf of the area tree: an id and a name behind plain accessors with no validation.
 */
package com.melbelio.patient.bean;

/**
 * A second-level area (a city) inside Area.data.
 */
public class Area2 {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
