/*
 * Mutable holder whose setters store the given lists by reference, so later changes to a list
 * passed in show through the getters.
 */
package com.melbelio.patient.bean;

import java.util.ArrayList;

/**
 * The follow-up record: its title and two image lists (filled by FollowRecordRequest).
 */
public class Record2 {
    private String title;
    /**
     * Both lists start null, not empty, until their setters run.
     */
    private ArrayList<String> image;
    private ArrayList<String> image2;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getImage() {
        return image;
    }

    public void setImage(ArrayList<String> image) {
        this.image = image;
    }

    public ArrayList<String> getImage2() {
        return image2;
    }

    public void setImage2(ArrayList<String> image2) {
        this.image2 = image2;
    }
}
