package com.melbelio.patient.bean;

/**
 * A doctor in the expert list; prices are in yuan, a negative one means the service is not open.
 */
public class Expert {
    private int userid;
    private String name;
    private String photo;
    private String hospital;
    private String appellationid;
    private String specialty;
    /**
     * A price below zero marks that service as closed, so test with < 0. A price of exactly 0
     * still counts as open.
     */
    private float imgtextprice;
    private float phoneprice;
    private float videoprice;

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

    public float getImgtextprice() {
        return imgtextprice;
    }

    public float getPhoneprice() {
        return phoneprice;
    }

    public float getVideoprice() {
        return videoprice;
    }
}
