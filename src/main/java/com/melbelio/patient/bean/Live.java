/*
 * Read-only entry of a title, an image, a target url and a date string, each returned unchanged by
 * its getter.
 */
package com.melbelio.patient.bean;

/**
 * A live broadcast entry.
 */
public class Live {
    private String title;
    private String image;
    private String url;
    private String date;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }
}
