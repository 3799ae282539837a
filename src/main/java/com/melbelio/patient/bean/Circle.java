/*
 * Read-only view of one post: text fields, counters for collections, comments and reads, and two
 * picture lists returned by reference.
 */
package com.melbelio.patient.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A community post; image holds the full pictures and smallimage their thumbnails.
 */
public class Circle {
    private int postid;
    private String title;
    private String introdu;
    private String content;
    private int collectionsize;
    private int comment;
    private int reading;
    /**
     * Both lists start empty rather than null, so a new object can be looped over at once; nothing
     * here keeps image and smallimage the same length or order.
     */
    private List<String> image = new ArrayList<>();
    private List<String> smallimage = new ArrayList<>();

    public int getPostid() {
        return postid;
    }

    public String getTitle() {
        return title;
    }

    public String getIntrodu() {
        return introdu;
    }

    public String getContent() {
        return content;
    }

    public int getCollectionsize() {
        return collectionsize;
    }

    public int getComment() {
        return comment;
    }

    public int getReading() {
        return reading;
    }

    public List<String> getImage() {
        return image;
    }

    public List<String> getSmallimage() {
        return smallimage;
    }
}
