/*
 * One class carries both kinds of saved item, so only the fields of the present kind hold data and
 * the rest keep their defaults of 0, null or an empty list.
 */
package com.melbelio.patient.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A followed doctor (userid, name, photo, hospital, appellationid, specialty) or a liked post
 * (postid, title, introdu, image, smallimage).
 */
public class Collection {
    private int postid;
    private String title;
    private String introdu;
    /**
     * The two image lists start empty, so they are never null on a new object, while the doctor's
     * String fields start null.
     */
    private List<String> image = new ArrayList<>();
    private List<String> smallimage = new ArrayList<>();
    /**
     * From here on the fields describe the doctor kind; for a liked post they are simply left
     * unset.
     */
    private int userid;
    private String name;
    private String photo;
    private String hospital;
    private String appellationid;
    private String specialty;

    public int getPostid() {
        return postid;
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

    public List<String> getSmallimage() {
        return smallimage;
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

    public String getHospital() {
        return hospital;
    }

    public String getAppellationid() {
        return appellationid;
    }

    public String getSpecialty() {
        return specialty;
    }
}
