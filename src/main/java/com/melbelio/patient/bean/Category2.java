/*
 * With no setters, both fields keep 0 and null unless filled by reflection.
 */
package com.melbelio.patient.bean;

/**
 * A hot-problem category.
 */
public class Category2 {
    private int categoryid;
    private String name;

    public int getCategoryid() {
        return categoryid;
    }

    public String getName() {
        return name;
    }
}
