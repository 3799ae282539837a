/*
 * Read-only record of a place in a list: text for name, level, address, distance and image, plus
 * two int counts of what it offers.
 */
package com.melbelio.patient.bean;

/**
 * A hospital or service point; screening and services are 0 when it offers none.
 */
public class Hospital {
    private int id;
    private String name;
    private String level;
    private String address;
    /**
     * The distance is held only as text, so this class allows no numeric comparison or sorting.
     */
    private String distanceStr;
    private String image;
    private int screening;
    private int services;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getAddress() {
        return address;
    }

    public String getDistanceStr() {
        return distanceStr;
    }

    public String getImage() {
        return image;
    }

    public int getScreening() {
        return screening;
    }

    public int getServices() {
        return services;
    }
}
