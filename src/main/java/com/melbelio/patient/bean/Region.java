package com.melbelio.patient.bean;

/**
 * A city as the region list, search and recommended-city calls return it.
 */
public class Region {
    private int regionid;
    /**
     * regionid is the key and region is the city's display text.
     */
    private String region;

    public int getRegionid() {
        return regionid;
    }

    public String getRegion() {
        return region;
    }
}
