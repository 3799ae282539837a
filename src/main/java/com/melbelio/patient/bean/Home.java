/*
 * Pairs a list of Category2 items with a list of Hospital items.
 */
package com.melbelio.patient.bean;

import java.util.ArrayList;
import java.util.List;

public class Home {
    private List<Category2> category;
    private List<Hospital> hospital;

    /**
     * Both lists start empty rather than null, so the getters return a usable list unless a setter
     * later passes null.
     */
    public Home() {
        this.category = new ArrayList<>();
        this.hospital = new ArrayList<>();
    }

    public List<Category2> getCategory() {
        return category;
    }

    public void setCategory(List<Category2> category) {
        this.category = category;
    }

    public List<Hospital> getHospital() {
        return hospital;
    }

    public void setHospital(List<Hospital> hospital) {
        this.hospital = hospital;
    }

    @Override
    public String toString() {
        return "Home{" +
                "category=" + category +
                ", hospital=" + hospital +
                '}';
    }
}
