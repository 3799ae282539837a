package com.melbelio.patient.bean;

/**
 * A doctor specialty; categoryid -1 is the client-side "all" entry.
 */
public class Category {
    /**
     * -1 is reserved for the client-side "all" entry, so a real specialty must never use it.
     */
    private int categoryid;
    private String name;

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
