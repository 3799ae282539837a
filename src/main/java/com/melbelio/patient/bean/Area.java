/*
 * Plain getters and setters over an id, a display name and a child list, with nothing checked or
 * copied on the way in or out.
 */
package com.melbelio.patient.bean;

import java.util.List;

/**
 * A first-level area of assets/area.txt with its second-level areas in data.
 */
public class Area {
    private int id;
    private String name;
    /**
     * Stays null until setData is called, so check it before iterating.
     */
    private List<Area2> data;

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

    public List<Area2> getData() {
        return data;
    }

    public void setData(List<Area2> data) {
        this.data = data;
    }
}
