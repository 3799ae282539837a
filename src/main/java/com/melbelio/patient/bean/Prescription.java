/*
 * Read-only record of one prescription: who it is for, who wrote it, when, its type and diagnosis,
 * and its items.
 */
package com.melbelio.patient.bean;

/**
 * An electronic prescription; prescription is a JSON array held as a string.
 */
public class Prescription {
    private String username;
    private String doctorname;
    private String date;
    private int type;
    private String diagnosis;
    private String cardtype;
    /**
     * Callers must parse this themselves; malformed text shows up only at that parse, not when the
     * object is built.
     */
    private String prescription;

    public String getUsername() {
        return username;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getCardtype() {
        return cardtype;
    }

    public String getPrescription() {
        return prescription;
    }
}
