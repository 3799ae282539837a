/*
 * Data holder for one LampBean entry: a type and type status, a date-time string, province,
 * region, doctor and hospital ids and names, a type name, and two content strings. Fields can be
 * read either directly, since all but type are public, or through the matching getters and
 * setters; both paths reach the same storage.
 */
package com.melbelio.patient.bean;

/**
 * 天外立体灯
 */

public class LampBean {

    /**
     * type : 0
     * dayTime : 2017-09-27 09:33:00
     * province : 北京市
     * doctorName :
     * region : 总医院
     * typeStatus : 0
     * doctorId : 0
     * hosptialId : 0
     * typeName : 手机尾号
     * content :
     * contentTwo : 二甲快速检查
     */

    private int type;
    /**
     * Every field except type is public, so code can change it without going through a setter.
     */
    public String dayTime;
    public String province;
    public String doctorName;
    public String region;
    public int typeStatus;
    public int doctorId;
    /**
     * No constructor sets anything, so these ints start at 0 and the Strings start null.
     */
    public int hosptialId;
    public String typeName;
    public String content;
    public String contentTwo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * dayTime is returned as stored; no parsing or format check happens here.
     */
    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getTypeStatus() {
        return typeStatus;
    }

    public void setTypeStatus(int typeStatus) {
        this.typeStatus = typeStatus;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public int getHosptialId() {
        return hosptialId;
    }

    public void setHosptialId(int hosptialId) {
        this.hosptialId = hosptialId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentTwo() {
        return contentTwo;
    }

    public void setContentTwo(String contentTwo) {
        this.contentTwo = contentTwo;
    }

    @Override
    public String toString() {
        // Lists all eleven fields; unset Strings print as null inside the quotes.
        return "LampBean{" +
                "type=" + type +
                ", dayTime='" + dayTime + '\'' +
                ", province='" + province + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", region='" + region + '\'' +
                ", typeStatus=" + typeStatus +
                ", doctorId=" + doctorId +
                ", hosptialId=" + hosptialId +
                ", typeName='" + typeName + '\'' +
                ", content='" + content + '\'' +
                ", contentTwo='" + contentTwo + '\'' +
                '}';
    }
}
