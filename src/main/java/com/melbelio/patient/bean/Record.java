/*
 * Data holder for one Record: screening name and date, hospital, user and service names, an int
 * status, aid and follow-up phones and contents, and a general content and date. The constructor
 * sets every String to an empty string and status to 0, so a fresh Record returns non-null text
 * from every getter. This holds only until a setter is passed null, since the setters store
 * whatever they receive.
 */
package com.melbelio.patient.bean;

public class Record {
    private String screeningname;
    private String screeningdate;
    private String hospital;
    private String username;
    private String servicesname;
    /**
     * status is an int code with no meaning defined in this class; 0 is the value a new Record
     * starts with.
     */
    private int status;
    private String aidphone;
    private String aidcontent;
    private String followcontent;
    private String followphone;
    private String content;
    private String date;


    /**
     * Empty strings instead of null let a caller display or concatenate any field of a fresh
     * Record without a null check.
     */
    public Record() {
        screeningname = "";
        screeningdate = "";
        hospital = "";
        username = "";
        servicesname = "";
        status = 0;
        aidphone = "";
        aidcontent = "";
        followcontent = "";
        followphone = "";
        content = "";
        date = "";
    }
    public String getScreeningname() {
        return screeningname;
    }

    public void setScreeningname(String screeningname) {
        this.screeningname = screeningname;
    }

    /**
     * screeningdate and date are plain strings; nothing here parses or checks their format.
     */
    public String getScreeningdate() {
        return screeningdate;
    }

    public void setScreeningdate(String screeningdate) {
        this.screeningdate = screeningdate;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getServicesname() {
        return servicesname;
    }

    public void setServicesname(String servicesname) {
        this.servicesname = servicesname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAidphone() {
        return aidphone;
    }

    public void setAidphone(String aidphone) {
        this.aidphone = aidphone;
    }

    public String getAidcontent() {
        return aidcontent;
    }

    public void setAidcontent(String aidcontent) {
        this.aidcontent = aidcontent;
    }

    public String getFollowcontent() {
        return followcontent;
    }

    public void setFollowcontent(String followcontent) {
        this.followcontent = followcontent;
    }

    public String getFollowphone() {
        return followphone;
    }

    public void setFollowphone(String followphone) {
        this.followphone = followphone;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        // Prints all twelve fields; on a fresh Record each String shows as two quote marks with
        // nothing between them.
        return "Record{" +
                "screeningname='" + screeningname + '\'' +
                ", screeningdate='" + screeningdate + '\'' +
                ", hospital='" + hospital + '\'' +
                ", username='" + username + '\'' +
                ", servicesname='" + servicesname + '\'' +
                ", status=" + status +
                ", aidphone='" + aidphone + '\'' +
                ", aidcontent='" + aidcontent + '\'' +
                ", followcontent='" + followcontent + '\'' +
                ", followphone='" + followphone + '\'' +
                ", content='" + content + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
