package com.melbelio.patient.bean;

/**
 * A doctor in the online, search and tab lists; id is the doctor's user id.
 */
public class Experts {
    /**
     * id plays the part of Expert.userid. This class carries no prices.
     */
    private int id;
    private String name;
    private String photo;
    private String hospital;
    private String appellationid;
    private String specialty;

    public int getId() {
        return id;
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
