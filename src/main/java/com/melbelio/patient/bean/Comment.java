package com.melbelio.patient.bean;

/**
 * A comment on a post or doctor by userid; puserid and pname name the user a reply answers.
 */
public class Comment {
    private int commentid;
    private int userid;
    private String name;
    private String photo;
    private String content;
    private String date;
    /**
     * These stay 0 and null when the data names no reply target, so check puserid before showing
     * pname.
     */
    private int puserid;
    private String pname;

    public int getCommentid() {
        return commentid;
    }

    public int getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public int getPuserid() {
        return puserid;
    }

    public String getPname() {
        return pname;
    }
}
