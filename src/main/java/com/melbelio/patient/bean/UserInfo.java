/*
 * Holds the patient's profile, health history, points and one linked doctor as plain fields behind
 * getters, with setters only for userid, name, photo and membership. Because instances are
 * serialized, renaming or retyping a field changes the stored form. With serialVersionUID fixed, a
 * copy written before a field was added still loads and the new field takes its default, while an
 * incompatible type change makes reading fail.
 */
package com.melbelio.patient.bean;

import java.io.Serializable;

/**
 * The signed-in patient as the login and profile calls return it; cached in ACache, so
 * Serializable. menstrualcondition and pregnancyhistory are JSON strings, level is a comma list
 * such as "1,2" and starts empty so split(",") is safe.
 */
public class UserInfo implements Serializable {
    /**
     * Kept fixed at 1 so cached copies stay readable across compatible changes to the field list.
     */
    private static final long serialVersionUID = 1L;

    private int userid;
    private String name;
    private String phone;
    private String photo;
    private int photoid;
    private int sex;
    private String realname;
    private String idcard;
    /**
     * Weight and height are text, so any arithmetic must parse them first and cope with null or
     * empty values.
     */
    private String weight;
    private String height;
    private String familyhistory;
    private String pastmedicalhistory;
    private String contraceptivehistory;
    private String pregnancyhistory;
    private String menstrualcondition;
    private int integral;
    /**
     * "".split(",") yields a one-element array holding "", so with no levels callers still get one
     * empty entry rather than none.
     */
    private String level = "";
    private String membership;
    private int answer_status;
    private int operationstate;
    /**
     * The doctor fields hold a single linked doctor; there is no list, so only one doctor is kept
     * at a time.
     */
    private int doctorid;
    private String doctorname;
    private String doctorspecialty;
    private String doctorphoto;
    /**
     * Both operation times are strings, left unparsed by this class.
     */
    private String operationtime;
    private String operationtime30;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getPhotoid() {
        return photoid;
    }

    public int getSex() {
        return sex;
    }

    public String getRealname() {
        return realname;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getWeight() {
        return weight;
    }

    public String getHeight() {
        return height;
    }

    public String getFamilyhistory() {
        return familyhistory;
    }

    public String getPastmedicalhistory() {
        return pastmedicalhistory;
    }

    public String getContraceptivehistory() {
        return contraceptivehistory;
    }

    public String getPregnancyhistory() {
        return pregnancyhistory;
    }

    public String getMenstrualcondition() {
        return menstrualcondition;
    }

    public int getIntegral() {
        return integral;
    }

    public String getLevel() {
        return level;
    }

    public void setMembership(String membership) {
        this.membership = membership;
    }

    public int getAnswer_status() {
        return answer_status;
    }

    public int getOperationstate() {
        return operationstate;
    }

    public int getDoctorid() {
        return doctorid;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public String getDoctorspecialty() {
        return doctorspecialty;
    }

    public String getDoctorphoto() {
        return doctorphoto;
    }

    public String getOperationtime() {
        return operationtime;
    }

    public String getOperationtime30() {
        return operationtime30;
    }
}
