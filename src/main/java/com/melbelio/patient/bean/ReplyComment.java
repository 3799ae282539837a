/*
 * Pairs one of the user's comments with the post it sits on; each getter returns its field
 * unchanged, and only image starts as an empty list, so the other references may be null.
 */
package com.melbelio.patient.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A post the user commented on (type 1: a reply to puserid/pname), with the post's title, introdu
 * and images.
 */
public class ReplyComment {
    private int postid;
    /**
     * Read type before relying on puserid and pname, since the class does not link them.
     */
    private int type;
    private String name;
    private String photo;
    private String pname;
    private int puserid;
    /**
     * The user's own comment text, kept apart from the post's title and introdu.
     */
    private String commentcontent;
    private String date;
    private String title;
    private String introdu;
    private List<String> image = new ArrayList<>();

    public int getPostid() {
        return postid;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPname() {
        return pname;
    }

    public int getPuserid() {
        return puserid;
    }

    public String getCommentcontent() {
        return commentcontent;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getIntrodu() {
        return introdu;
    }

    public List<String> getImage() {
        return image;
    }
}
