package com.melbelio.patient.bean;

/**
 * A reservation of a hospital activity; price is in yuan, status 1..6 is the order state.
 */
public class Activity {
    /**
     * Whole yuan in an int, so a fractional price cannot be held here, unlike the float prices of
     * Consult and Expert.
     */
    private int activityid;
    private String title;
    private String name;
    private int price;
    private int status;
    private String order;

    public int getActivityid() {
        return activityid;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getOrder() {
        return order;
    }
}
